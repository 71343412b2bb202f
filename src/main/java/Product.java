/*
 * Models a product of factor expressions kept in the inherited items vector. doLayout measures
 * each factor, decides its brackets and sets the shared baseline and the space padding that
 * doPaint reads, so layout must run before painting. toString joins factors with '*', and simplify
 * multiplies all numeric factors into one coefficient, keeps the rest symbolically and may replace
 * the items of this object.
 */
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Enumeration;
import java.util.Vector;

public class Product extends NTuple {

    int padding;
    static final int priority = 2;

    public Product(Expression left, Expression right) {
        items.addElement(left);
        items.addElement(right);
    }

    public Product(Vector terms) {
        super(terms);
    }

    public Vector getFactors() {
        return items;
    }

    public void doPaint(Graphics g, int x, int y) {
        y = y + innerSize.baseline;
        for (Enumeration e = items.elements(); e.hasMoreElements(); ) {
            Expression term = (Expression)e.nextElement();
            // Each factor's top is its baseline distance above the common baseline, so factors of
            // different heights line up on one text line.
            term.paint(g, x, y - term.size.baseline);
            x += term.size.width + padding;
        }
    }

    public String toString() {
        Enumeration en = items.elements();
        // Requires at least one factor: on an empty vector nextElement throws
        // NoSuchElementException.
        StringBuffer sb = new StringBuffer( ((Expression)en.nextElement()).toString(priority));
        while(en.hasMoreElements())
            sb.append("*").append(((Expression)en.nextElement()).toString(priority));
        return sb.toString();
    }

    public void doLayout(Graphics g) {
        FontMetrics fm = g.getFontMetrics();
        padding = fm.stringWidth(" ");
        // Starting at minus one padding gives n factors n-1 gaps: widths 10 and 20 with padding 4
        // give -4+14+24 = 34.
        innerSize.width = - padding;
        innerSize.baseline = fm.getAscent();
        int innerDepth = fm.getDescent();
        for (Enumeration e = items.elements(); e.hasMoreElements(); ) {
            Expression term = (Expression)e.nextElement();
            // Only factors of lower priority, such as a Sum at 1, are bracketed.
            term.setBrackets(term.getPriority() < priority);
            term.layout(g);
            innerSize.width += term.size.width + padding;
            innerSize.baseline = Math.max(innerSize.baseline, term.size.baseline);
            innerDepth = Math.max(innerDepth, term.size.height - term.size.baseline);
        }
        innerSize.height = innerSize.baseline + innerDepth;
    }

    public int getPriority() {
        return priority;
    }

    public Expression simplify() {
        Vector reducedItems = new Vector();

        double total = 1;

        simplifyAll();
        combineInnerItems();

        for (Enumeration e = items.elements(); e.hasMoreElements(); ) {
            Expression item = ((Expression)e.nextElement()).simplify();
            // A NaN value marks a factor with no numeric value; it is kept unchanged.
            double value = Constant.valueOf(item);
            if (Double.isNaN(value))
                reducedItems.addElement(item);
            else
                total *= value;
        }

        if (total == 0)
            return new Constant(0.0);

        // A unit coefficient is dropped: 2*x*0.5 gives total 1 and reduces to just x.
        if (total == 1) {
            switch(reducedItems.size()) {
                case 0 : return new Constant(1.0);
                case 1 : return (Expression)reducedItems.firstElement();
                default:
                    items = reducedItems;
                    return this;
            }
        }

        if (total == -1) {
            switch(reducedItems.size()) {
                case 0 : return new Negative(new Constant(1.0));

                case 1 : return new Negative((Expression)reducedItems.firstElement());
                default:
                    items = reducedItems;
                    return new Negative(this);
            }
        }

        // Any other coefficient goes in front, so 2*x*3 becomes 6*x; with no symbolic factors the
        // bare number is returned.
        Constant number = new Constant(total);
        if (reducedItems.size()>0) {
            reducedItems.insertElementAt(number, 0);
            items = reducedItems;
            return this;
        }
        return number;
    }

}

/*
 * Represents a sum of terms kept in the inherited items vector. Terms are drawn and printed with
 * '+' between them, except before a Negative term, which carries its own sign; doLayout must
 * compute the spacing and widths that doPaint reuses. simplify adds all numeric terms into one
 * total, puts the remaining positive terms before the negative ones, and then places the total
 * where it reads naturally.
 */
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Enumeration;
import java.util.Vector;

public class Sum extends NTuple {

    int plusWidth;
    int baseline;
    int padding;
    static final int priority = 1;

    public Sum(Expression left, Expression right) {
        items.addElement(left);
        items.addElement(right);
    }

    public Sum(Vector terms) {
        super(terms);
    }

    public void doPaint(Graphics g, int x, int y) {
        y += innerSize.baseline;
        Enumeration en = items.elements();
        // Requires at least one term; the first term gets no leading sign.
        Expression expr = (Expression)en.nextElement();
        expr.paint(g, x, y - expr.size.baseline);
        while(en.hasMoreElements()) {
            x += expr.size.width + padding;
            expr = (Expression)en.nextElement();
            if (!(expr instanceof Negative)) {
                g.drawString("+", x, y);
                x += plusWidth + padding;
            }
            expr.paint(g, x, y - expr.size.baseline);
        }
    }

    public String toString() {
        Enumeration en = items.elements();
        StringBuffer sb = new StringBuffer( ((Expression)en.nextElement()).toString(priority-1));
        while(en.hasMoreElements()) {
            Expression e = (Expression)en.nextElement();
            if (!(e instanceof Negative))
                sb.append("+");
            sb.append(e.toString(priority-1));
        }
        return sb.toString();
    }

    public void doLayout(Graphics g) {
        FontMetrics fm = g.getFontMetrics();
        padding = fm.stringWidth(" ");
        plusWidth = fm.stringWidth("+");
        innerSize.width = 0;
        innerSize.baseline = fm.getAscent();
        int innerDepth = fm.getDescent();
        boolean first = true;
        for (Enumeration e = items.elements(); e.hasMoreElements(); ) {
            Expression term =  (Expression)e.nextElement();
            term.layout(g);
            // After the first term, each term adds a padding gap, plus a '+' and another gap
            // unless it is Negative: widths 10 and 10, padding 4 and plus 6 give 10+10+4+6+4 = 34,
            // matching the advances in doPaint.
            innerSize.width += term.size.width;
            if (!first) {
                innerSize.width += padding;
                if (!(term instanceof Negative))
                    innerSize.width += plusWidth + padding;
            }
            innerSize.baseline = Math.max(innerSize.baseline, term.size.baseline);
            innerDepth = Math.max(innerDepth, term.size.height - term.size.baseline);
            first = false;
        }
        innerSize.height = innerSize.baseline + innerDepth;
    }

    public int getPriority() {
        return priority;
    }

    public Expression simplify() {

        Vector reducedItems = new Vector();
        Vector reducedNegatives = new Vector();

        double total = 0;

        simplifyAll();
        combineInnerItems();

        for (Enumeration e = items.elements(); e.hasMoreElements(); ) {
            Expression item = ((Expression)e.nextElement()).simplify();
            double value = Constant.valueOf(item);
            if (Double.isNaN(value)) {
                if (item instanceof Negative)
                    reducedNegatives.addElement(item);
                else
                    reducedItems.addElement(item);
            } else {
                total +=value;
            }
        }
        // Captured before the negatives are appended, so it records whether any non-negative
        // symbolic term exists.
        boolean showPositives = (reducedItems.size()>0);
        for (Enumeration e = reducedNegatives.elements(); e.hasMoreElements(); )
            reducedItems.addElement(e.nextElement());

        // A zero total adds nothing, so only the symbolic terms remain.
        if (total == 0) {
            switch(reducedItems.size()) {
                case 0 : return new Constant(0.0);
                case 1 : return (Expression)reducedItems.firstElement();
                default:
                    items = reducedItems;
                    return this;
            }
        }

        Expression number;
        if (total<0) {
            // A negative total becomes Negative of its magnitude, e.g. -2 as Negative(2), so it is
            // drawn without a '+' before it.
            number = new Negative(new Constant(-total));
        }
        else {
            number = new Constant(total);
        }
        if (reducedItems.size()>0) {
            // The number goes last when positive terms lead or when it is negative; with only
            // negative terms and a positive total it goes first, e.g. -x and 3 give 3 followed by
            // -x rather than a leading negative.
            if ((showPositives) || (total<0))
                reducedItems.addElement(number);
            else
                reducedItems.insertElementAt(number, 0);
            items = reducedItems;
            return this;
        }
        return number;
    }
}

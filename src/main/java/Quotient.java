/*
 * Represents a numerator over a denominator, drawn stacked with a horizontal bar between them.
 * doLayout computes numeratorX, denominatorX and lineY, which doPaint reads, so layout must run
 * first. simplify simplifies both sides, moves any Negative sign outward, cancels equal factors
 * through cancelOut, and then flattens nested quotients through simplifyQuotients, which builds
 * new Quotient objects and simplifies them again.
 */
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Enumeration;
import java.util.Vector;

public class Quotient extends Expression {

    Expression numerator;
    Expression denominator;

    int numeratorX;
    int denominatorX;
    int lineY;
    int totalWidth;

    static final int priority = 2;

    public Quotient(Expression numerator, Expression denominator) {
        this.numerator = numerator;
        this.denominator = denominator;
    }

    public Object clone() {
        Quotient e = (Quotient)super.clone();
        // Operands are cloned too, so the copy shares no operand objects with the original.
        e.numerator = (Expression)numerator.clone();
        e.denominator = (Expression)denominator.clone();
        return e;
    }

    public String toString() {
        return numerator.toString(priority)+"/"+denominator.toString(priority+1);
    }

    public void doPaint(Graphics g, int x, int y) {
        int lineAbsY = lineY + y;
        numerator.paint(g, x+numeratorX, y);
        // The denominator starts one pixel below the bar, matching the gap and bar rows counted in
        // doLayout.
        denominator.paint(g, x+denominatorX, lineAbsY+1);
        g.drawLine(x, lineAbsY, x+innerSize.width - 1, lineAbsY);
    }

    public void doLayout(Graphics g) {
        numerator.setBrackets((numerator instanceof Quotient) || (numerator instanceof Negative));
        denominator.setBrackets((denominator instanceof Quotient) || (denominator instanceof Negative));
        numerator.layout(g);
        denominator.layout(g);
        // Numerator rows, one blank row and the bar row sit above the denominator: lineY is
        // numerator height + 1 and the denominator begins at lineY + 1.
        innerSize.height = numerator.size.height + denominator.size.height + 2;
        // Adds a 2-pixel margin on each side; widths 10 and 20 give width 24, numeratorX 7 and
        // denominatorX 2.
        innerSize.width = Math.max(numerator.size.width, denominator.size.width) + 4;
        lineY = numerator.size.height + 1;
        numeratorX = (innerSize.width - numerator.size.width) / 2;
        denominatorX = (innerSize.width - denominator.size.width) / 2;
        FontMetrics fm = g.getFontMetrics();
        // The baseline is the bar shifted by half of ascent minus descent, e.g. ascent 12 and
        // descent 4 give lineY + 4, so the bar falls near the vertical middle of adjacent text.
        innerSize.baseline = lineY + (fm.getAscent() - fm.getDescent()) / 2;
    }

    public int getPriority() {

        return priority;
    }

    /**
     * Flattens nested quotients: (a/b)/(c/d) becomes (a*d)/(b*c), (a/b)/c becomes a/(b*c), and
     * a/(c/d) becomes (a*d)/c; otherwise returns this.
     */
    public Expression simplifyQuotients() {
        if (numerator instanceof Quotient) {
            if (denominator instanceof Quotient) {
                Expression n = ((Quotient)numerator).numerator;
                Expression d = ((Quotient)denominator).denominator;
                Product P = new Product(n,d);
                n = ((Quotient)numerator).denominator;
                d = ((Quotient)denominator).numerator;
                Product Q = new Product(n,d);
                return new Quotient(P,Q).simplify();
            }
            Expression n = ((Quotient)numerator).numerator;
            Expression d = ((Quotient)numerator).denominator;
            Product P = new Product(d,denominator);
            return new Quotient(n,P).simplify();
        }
        else if (denominator instanceof Quotient) {
            Expression n = numerator;
            Expression d = ((Quotient)denominator).denominator;
            Product P = new Product(n,d);
            d = ((Quotient)denominator).numerator;
            return new Quotient(P,d).simplify();
        }
        return this;
    }

    /**
     * Removes each numerator factor that equals a denominator factor, one match per occurrence, so
     * x*x/x leaves x.
     */
    public void cancelOut() {
        Vector numFactors = numerator.getFactors();
        // The denominator's factors are copied because removing matches must not alter the vector
        // it returns, which for a Product is its live items vector.
        Vector denFactors = (Vector)denominator.getFactors().clone();
        Vector newNumeFactors = new Vector();
        for (Enumeration e = numFactors.elements(); e.hasMoreElements(); ) {
            Expression toCancel = (Expression)e.nextElement();
            boolean cancelled = false;
            Expression cancelledItem = null;
            for (Enumeration f = denFactors.elements(); f.hasMoreElements(); ) {
                cancelledItem = (Expression)f.nextElement();
                if (toCancel.equals(cancelledItem)) {
                    cancelled = true;
                    break;
                }
            }
            if (cancelled)
                denFactors.removeElement(cancelledItem);
            else
                newNumeFactors.addElement(toCancel);
        }
        numerator = Expression.multiply(newNumeFactors);
        denominator = Expression.multiply(denFactors);
    }

    public Expression simplify() {
        numerator = numerator.simplify();
        denominator = denominator.simplify();

        // Each Negative side toggles the sign, so -a/-b ends positive and -a/b is wrapped once in
        // Negative.
        boolean sign = false;
        if (numerator instanceof Negative) {
            sign = !sign;
            numerator = ((Negative)numerator).inside;
        }
        if (denominator instanceof Negative) {
            sign = !sign;
            denominator = ((Negative)denominator).inside;
        }
        cancelOut();
        Expression solution;
        // A denominator of constant 1 left after cancelling is dropped, and the numerator is
        // returned alone.
        if ((denominator instanceof Constant) && (((Constant)denominator).getValue() == 1)) {
            solution = numerator;
        } else {
            solution = simplifyQuotients();
        }
        if (sign)
            return new Negative(solution);
        return solution;
    }

}

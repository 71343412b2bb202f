/*
 * Unary minus around one expression. Simplifying pushes the sign into the terms of a sum and
 * cancels double negatives. Layout draws a minus followed by the inner expression, which is
 * bracketed when it is a sum.
 */
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Enumeration;
import java.util.Vector;

public class Negative extends Expression {
	public static final int priority = 1;

	public Negative(Expression content) {
		inside = content;
	}

	public boolean equals(Object o) {
		if (o instanceof Negative) {
			return inside.equals(((Negative)o).inside);
		}
		return false;
	}

	public String toString() {
		return new StringBuffer("-").append(inside.toString(2)).toString();
	}
	
	public int getPriority() {
		return priority;
	}
	
	/**
	 * Replaces inside with its simplified form before testing it. For example, -(a + b) becomes a
	 * sum of -a and -b, and -(-x) returns x.
	 */
	public Expression simplify() {
		inside = inside.simplify();
		if (inside instanceof Sum) {
			// The terms are negated in a new sum, so the sum read here stays as it is.
			Vector items = new Vector();
			Enumeration e = ((Sum)inside).items.elements();
			while (e.hasMoreElements()) {
				items.addElement(
					new Negative((Expression)e.nextElement()));
			}
			return new Sum(items).simplify();
		}
		else if (inside instanceof Negative) {
			return ((Negative)inside).inside;
		}
		else
			return this;
	}
	
	public Object clone() {
        Negative neg = (Negative) super.clone();
        neg.inside = (Expression) inside.clone();
        return neg;
	}
	
	Expression inside;
	int minusWidth;

	public void doLayout(Graphics g) {
		inside.setBrackets(inside instanceof Sum);
		inside.layout(g);
		FontMetrics fm = g.getFontMetrics();
		// The width of a minus and a space sets the inner offset, although only the minus is
		// drawn.
		minusWidth = fm.stringWidth("- ");
		innerSize.baseline = inside.size.baseline;
		innerSize.width = inside.size.width + minusWidth;
		innerSize.height = inside.size.height;
	}

	public void doPaint(Graphics g, int left, int top) {
		g.drawString("-", left, top + innerSize.baseline);
		inside.paint(g, left + minusWidth, top);
	}
}

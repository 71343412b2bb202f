import java.awt.Graphics;

/**
 * A graphical representation of an algebraic expression.
 */
public abstract class ExpressionComponent implements Cloneable {

	/**
	 * Overriding classes should fill size in doLayout().
	 */
	ExpressionDimension size = new ExpressionDimension();

	public Object clone() {
		try {
			// The size is copied so that clones lay out independently. Subclasses must also copy
			// their own children, as Brackets does.
			ExpressionComponent e = (ExpressionComponent) super.clone();
			e.size = (ExpressionDimension) size.clone();
			return e;
		} catch (CloneNotSupportedException ex) {
			return null;
		}
	}

	/**
	 * draw the expression on graphics g at position (x, y)
	 */
	public abstract void doPaint(Graphics g, int x, int y);

	/**
	 * Lay out the glyphs in the expression.
	 * The new size will be available in the size field.
	 */
	public abstract void doLayout(Graphics g);

}

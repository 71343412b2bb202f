/*
 * Draws square brackets around an inner expression, adding four pixels on each side and one above
 * and below.
 */
import java.awt.Graphics;

/**
 * Brackets around an expression.
 */
public class Brackets extends ExpressionComponent {

	Expression inside;

	public Brackets(Expression e) {
		inside = e;
	}

	public Object clone() {
		Brackets b = (Brackets) super.clone();
		b.inside = (Expression) inside.clone();
		return b;
	}

	public void doPaint(Graphics g, int x, int y) {
		int i = x + 3, j = y + 1;
		inside.doPaint(g, i + 1, j);
		// With an inner width of 20 drawn from x, k is x + 24 and the right bracket's upright is
		// at x + 27, the last column of the 28-pixel width.
		int k = i + 1 + inside.innerSize.width, l = j + inside.innerSize.height;
		g.drawLine(i, j, x, j);
		g.drawLine(x, j, x, l);
		g.drawLine(x, l, i, l);
		g.drawLine(k, j, k + 3, j);
		g.drawLine(k + 3, j, k + 3, l);
		g.drawLine(k + 3, l, k, l);
	}

	public void doLayout(Graphics g) {
		inside.doLayout(g);
		size.width = inside.innerSize.width + 8;
		size.height = inside.innerSize.height + 2;
		size.baseline = inside.innerSize.baseline + 1;
	}

}

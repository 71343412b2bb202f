/*
 * Draws an expression centred on a point and lets the user replace it by editing its text. Layout
 * is lazy: setExpression clears laidout, and the next paint measures the expression, copies its
 * size, asks the container to reposition it, then draws it. A double-click sets editMode, which
 * stops painting, and hands the text to the canvas's TextEdit. textEditComplete parses the result,
 * records an undoable change and leaves edit mode.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

public class ExpressionElement extends GraphElement implements TextEditOwner {
	/**
	 * x and y are the centre point; width and height hold the laid-out size, or the editor's size
	 * while editing.
	 */
	int x, y, width, height;
	Expression expression;
	boolean editMode = false;
	boolean laidout;

	public ExpressionElement(GraphElement container, Expression expression) {
		super(container);
		setExpression(expression);
	}

	public Object clone() {
		ExpressionElement element = (ExpressionElement) super.clone();
		// The expression is copied so the clone and the original do not share one.
		element.expression = (Expression) expression.clone();
		return element;
	}

	public void moveTo(Point location) {
		x = location.x;
		y = location.y;
	}

	public Rectangle getBounds() {
		// Centred on (x, y): a 40x20 expression at (100, 50) gives a rectangle whose top-left
		// corner is (80, 40).
		return new Rectangle(x - expression.size.width / 2, y - expression.size.height / 2, expression.size.width,
				expression.size.height);
	}

	public GraphElement elementAt(Point location) {
		if (getBounds().contains(location))
			return this;
		return null;
	}

	public void setExpression(Expression expression) {
		this.expression = expression;
		laidout = false;
	}

	public Expression getExpression() {
		return expression;
	}

	public void paint(Graphics g) {
		if (!editMode) {
			if (!laidout) {
				// Layout runs here because paint is where a Graphics is at hand; it happens once
				// per setExpression.
				expression.layout(g);
				width = expression.size.width;
				height = expression.size.height;
				((ExpressionOwner) container).updateExpressionLocation();
				laidout = true;
			}
			expression.paint(g, x - width / 2, y - height / 2);
		}
	}

	public void doubleClick(Point p) {
		editExpression();
	}

	public void editExpression() {
		editMode = true;
		TextEdit textEdit = container.getGraphCanvas().getTextEdit();
		textEdit.setBackground(Color.white);
		textEdit.startEdit(this, expression.toString());
		container.repaint();
	}

	public void textEditComplete(TextEdit textEdit, String text) {
		Expression oldExpression = getExpression();
		Expression newExpression = Expression.parse(text);
		// An empty text parses to null and keeps the old expression.
		setExpression(newExpression != null ? newExpression : oldExpression);
		// Captures the old expression and the one just set, so undo and redo can swap between
		// them.
		new ChangeArcStrengthOperation(this, oldExpression);
		editMode = false;
		container.repaint();
	}

	public void textEditSizeChanged(TextEdit textEdit) {
		width = textEdit.getSize().width;
		height = textEdit.getSize().height;
		((Arc) container).updateExpressionLocation();
		// Re-centres the editor on (x, y) after its size changes.
		textEdit.setLocation(x - width / 2, y - height / 2);
		repaint();
	}

	public static class ChangeArcStrengthOperation extends Operation {
		private ExpressionElement expressionElement;
		private Graph graph;
		private Expression oldStrength, newStrength;

		public ChangeArcStrengthOperation(ExpressionElement expressionElement, Expression oldStrength) {
			super(expressionElement.getGraph());
			this.expressionElement = expressionElement;
			this.graph = expressionElement.getGraph();
			// Read after setExpression has run, so this is the expression being applied.
			newStrength = expressionElement.getExpression();
			this.oldStrength = oldStrength;
		}

		public void undoOp() {
			// setExpression clears laidout, so the next paint lays the restored expression out
			// again.
			expressionElement.setExpression(oldStrength);
			expressionElement.repaint();
		}

		public void redoOp() {
			expressionElement.setExpression(newStrength);
			expressionElement.repaint();
		}

		public String getText() {
			return "Change Arc Strength";
		}
	}
}

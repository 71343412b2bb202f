/*
 * Keeps the strength expression of an arc and places its label relative to the arc's bend point,
 * at expressionAngle measured from the arrow direction. Dragging the label changes only that
 * angle, which bendThrough recomputes from the mouse position. On release, a
 * MoveArcStrengthOperation stores the old and new angles for undo and redo. Setting a new
 * expression also tells the graph that the arc's strength changed.
 */
import java.awt.Point;
import java.awt.event.MouseEvent;

/**
 * Holds the strength expression for an arc.
 */
public
class ArcStrength
	extends ExpressionElement {
	
	double expressionAngle;
	
	public
	ArcStrength(Arc container) {
		super(container, null);
	}
	
	public
	void setDefaultStrength() {
		Relation arc = getArc();
		// A self-loop, whose start and end node are the same, defaults to strength 0, and any
		// other arc defaults to 1.
		setExpression(Expression.parse(arc.startNode == arc.endNode ? "0" : "1"));
	}
	
	public
	Arc getArc() {
		return (Arc)container;
	}
	
	public
	void setArc(Arc arc) {
		container = arc;
	}
	
	/**
	 * Initialise the expressionAngle, according to whether the strength
	 * is a "from" strength, or a "to" strength.
	 * @param fromStrength true if this is a "from" strength.
	 */
	public
	void setDefaultExpressionAngle(boolean fromStrength) {
		// From strengths sit a quarter turn one way from the arrow direction, and to strengths a
		// quarter turn the other way.
		expressionAngle = fromStrength ? Math.PI / 2.0 : -Math.PI / 2.0;
	}
	
	/**
	 * Change the expression angle.
	 */
	public
	void setExpressionAngle(double angle) {
		expressionAngle = angle;
		repaint();
	}
	
	/**
	 * Return the expression angle.
	 */
	public
	double getExpressionAngle() {
		return expressionAngle;
	}
	
	/**
	 * Set the expression.
	 */
	public
	void setExpression(Expression expression) {
		super.setExpression(expression);
		getGraph().arcStrengthChanged(getArc());
	}
	
	public
	void reverseExpressionAngle() {
		// Turns the label to the opposite side; Java's % keeps the dividend's sign, so -π/2
		// becomes π/2 and π/2 becomes 3π/2.
		expressionAngle = (expressionAngle + Math.PI) % (Math.PI * 2);
	}
	
	public
	Point getCentrePoint() {
		Arc arc = getArc();
		double angle   = arc.getArrowAngle() + expressionAngle;
		double sine    = Math.sin(angle);
		double cosine  = Math.cos(angle);
		final int arrowGap = 15;
		double freedom = 9E99; // large number
		if (cosine != 0)
			freedom = Math.abs(width / cosine);
		if (sine != 0)
			freedom = Math.min(freedom, Math.abs(height / sine));
		double roomInside = (freedom / 2.0) + arrowGap;
		Point bend = arc.getBendPoint();
		bend.translate((int)(roomInside * cosine), (int)(roomInside * sine));
		return bend;
	}
	
	public
	void updateExpressionLocation() {
		moveTo(getCentrePoint());
	}
	
	public
	void bendThrough(Point p) {
		Arc arc = getArc();
		Point arrowMiddle = arc.getBendPoint();
		// The result is stored relative to the arrow direction, so the label turns with the arc;
		// the % leaves it strictly between -2π and 2π.
		expressionAngle = Math.atan2(p.y - arrowMiddle.y, p.x - arrowMiddle.x);
		expressionAngle = (expressionAngle - arc.getArrowAngle())
					% (Math.PI * 2);
		repaint();
	}
	
	public
	Dragger mouseDown(MouseEvent e) {
		return new Dragger() {
			// Captured at mouse press so the operation can restore the starting angle.
			double oldAngle = expressionAngle;
			public
			void drag(MouseEvent e) {
				bendThrough(dragPoint);
			}
			public
			void end(MouseEvent e) {
				bendThrough(dragPoint);
				if (getNetMove().x != 0 || getNetMove().y != 0)
					new MoveArcStrengthOperation(
						ArcStrength.this,
						oldAngle,
						expressionAngle);
			}
		};
	}
	
	static public
	class MoveArcStrengthOperation
		extends Operation {
		private ArcStrength strength;
		private Graph graph;
		private double oldAngle, newAngle;
		public
		MoveArcStrengthOperation(ArcStrength strength,
				double oldAngle, double newAngle) {
			super(strength.getGraph());
			this.strength = strength;
			graph = strength.getGraph();
			this.oldAngle = oldAngle;
			this.newAngle = newAngle;
		}
		public
		void redoOp() {
			// Sets the field directly rather than through setExpressionAngle, then repaints.
			strength.expressionAngle = newAngle;
			strength.repaint();
		}
		public
		void undoOp() {
			strength.expressionAngle = oldAngle;
			strength.repaint();
		}
		public
		String getText() {
			return "Move Arc Strength";
		}
	}

}

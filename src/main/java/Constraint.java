/*
 * Draws a constraint mark centred on the node's position: a black ring around a white centre,
 * which turns red when selected. It is saved and loaded as its x and y integers, in that order.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.StringTokenizer;

/**
 * A mark on a relation, noting that it is a system constraint.
 */

public
class Constraint
	extends AbstractNode {

	private static final int
		outerRadius = 10, innerRadius = 6;
	/**
	 * Diameters are 2r + 1 so that the centre pixel sits in the middle, giving 21 and 13 pixels
	 * and leaving a black ring 4 pixels wide.
	 */
	private static final int
		outerDiameter = outerRadius * 2 + 1,
		innerDiameter = innerRadius * 2 + 1;

	public
	Constraint(GraphElement container, int x, int y) {
		super(container, x, y);
	}

	public static
	Constraint createFromText(
		char ch, Graph container, StringTokenizer t) {
		// Reads the next two tokens as x and then y; a token that is not an integer throws
		// NumberFormatException.
		int x = Integer.parseInt(t.nextToken());
		int y = Integer.parseInt(t.nextToken());
		return new Constraint(container, x, y);
	}
	public static
	Constraint decode(GraphEncoding s, Graph container) {
		int x = s.getInteger();
		int y = s.getInteger();
		return new Constraint(container, x, y);
	}
	public
	void encode(GraphEncoding s) {
		s.putInteger(x);
		s.putInteger(y);
	}
	
	public
	Rectangle getBounds() {
		return new Rectangle(
			x - outerRadius, y - outerRadius,
			outerDiameter, outerDiameter);
	}
	public
	GraphElement elementAt(Point p) {
		// The hit test is a circle of diameter 21 centred on the node, matching the outer disc.
		return isInsideOval(p, outerDiameter, outerDiameter) ? this : null;
	}
	public
	void paint(Graphics g) {
		g.setColor(Color.black);
		g.fillOval(x - outerRadius, y - outerRadius,
			outerDiameter, outerDiameter);
		// color: if selected -> red, else white
		g.setColor(isSelected() ? Color.red : Color.white);
		g.fillOval(x - innerRadius, y - innerRadius,
			innerDiameter, innerDiameter);
	}
	
}

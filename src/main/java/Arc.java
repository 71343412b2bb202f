import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.util.Enumeration;
import java.util.Vector;

/**
 * An arc carries the signal of its start node, times its strength, into its end node.
 * It may be curved through a bend point, where its arrow is drawn.
 * @see ArcStrength
 * @see ArcBend
 */

public
class Arc
	extends Relation
	implements ExpressionOwner {

	/** The number of straight pieces an arc is drawn with. */
	private static final int steps = 24;

	/**
	 * The strength label is built with this arc as its owner, so it can place itself relative to
	 * the arc.
	 */
	ArcStrength strength = new ArcStrength(this);
	ArcBend bend = new ArcBend();

	public
	Arc(GraphElement container, AbstractNode startNode, AbstractNode endNode) {
		super(container, startNode, endNode);
		// A loop starts with radius 15 at angle pi/2, so its bend point sits 30 pixels straight
		// above its node.
		strength.setDefaultStrength();
		strength.setDefaultExpressionAngle(true);
		bend.loopRadius = 15;
		bend.loopAngle = Math.PI / 2;
	}

	public static
	Arc loadFromAppletParams(FlowGraphApplet fga, Graph graph, String id, Vector nodeVector)
		throws Exception {
		// from and to are 0-based indexes into nodeVector, while the parameter ids of nodes start
		// at 1.
		Arc arc = new Arc(graph,
			(AbstractNode)nodeVector.elementAt(fga.getIntegerParameter(id, "from")),
			(AbstractNode)nodeVector.elementAt(fga.getIntegerParameter(id, "to")));
		String strength = fga.getStringParameter(id, "strength");
		Expression expression = (strength != null) ? Expression.parse(strength) : null;
		// Without a strength, or with an empty one, the arc keeps its default.
		if (expression != null)
			arc.strength.setExpression(expression);
		return arc;
	}

	public static
	Arc createFromEncoding(GraphEncoding s, Graph graph) {
		// The read order must match encode.
		Arc arc = new Arc(graph, s.getNode(s.getWholeNumber()), s.getNode(s.getWholeNumber()));
		arc.strength.setExpression(Expression.parse(s.getString()));
		arc.bend.bendLR = s.getDouble();
		arc.bend.bendFB = s.getDouble();
		arc.bend.loopRadius = s.getDouble();
		arc.bend.loopAngle = s.getAngle();
		arc.strength.expressionAngle = s.getAngle();
		return arc;
	}
	public
	void encode(GraphEncoding s) {
		s.putWholeNumber(s.getNodeIndex(startNode));
		s.putWholeNumber(s.getNodeIndex(endNode));
		// The strength is stored as text and parsed back by createFromEncoding.
		s.putString(getStrength().toString());
		s.putDouble(bend.bendLR);
		s.putDouble(bend.bendFB);
		s.putDouble(bend.loopRadius);
		s.putAngle(bend.loopAngle);
		s.putAngle(strength.expressionAngle);
	}

	public
	Expression getStrength() {
		return strength.getExpression();
	}

	public
	boolean isSelfLoop() {
		return startNode == endNode;
	}

	/**
	 * The point half way along the arc, where its arrow is drawn.
	 */
	public
	Point getBendPoint() {
		Point p0 = startNode.getLocation();
		if (isSelfLoop()) {
			// The far side of the loop, across from its node.
			double r = 2 * bend.loopRadius;
			p0.translate((int)Math.round(r * Math.cos(bend.loopAngle)),
				(int)Math.round(-r * Math.sin(bend.loopAngle)));
			return p0;
		}
		Point p1 = endNode.getLocation();
		// bendFB and bendLR are fractions of the arc's length, so both at 0 give the midpoint. For
		// example, with u at (60,80) and x1 at (200,80), bendLR = -40/140 puts the bend at
		// (130,40).
		int dx = p1.x - p0.x, dy = p1.y - p0.y;
		// bendFB moves the bend along the arrow and bendLR across it.
		return new Point(
			(int)Math.round((p0.x + p1.x) / 2.0 + bend.bendFB * dx - bend.bendLR * dy),
			(int)Math.round((p0.y + p1.y) / 2.0 + bend.bendFB * dy + bend.bendLR * dx));
	}

	/**
	 * The direction of the arc at its bend point, in radians on the screen.
	 */
	public
	double getArrowAngle() {
		// A loop runs anti-clockwise on the screen, so at its far side it is a quarter turn
		// from loopAngle.
		if (isSelfLoop())
			return -bend.loopAngle - Math.PI / 2;
		// The parabola's tangent at its middle point is parallel to start-to-end, so bending never
		// turns the arrow.
		Point p0 = startNode.getLocation(), p1 = endNode.getLocation();
		return Math.atan2(p1.y - p0.y, p1.x - p0.x);
	}

	/**
	 * Move the bend point to p.
	 */
	public
	void bendThrough(Point p) {
		Point p0 = startNode.getLocation();
		if (isSelfLoop()) {
			// This inverts getBendPoint. The angle uses flipped screen y, and the radius is half
			// the distance because the bend lies a full diameter from the node.
			bend.loopAngle = Math.atan2(p0.y - p.y, p.x - p0.x);
			bend.loopRadius = p0.distance(p) / 2;
		} else {
			Point p1 = endNode.getLocation();
			double dx = p1.x - p0.x, dy = p1.y - p0.y, lengthSquared = dx * dx + dy * dy;
			double vx = p.x - (p0.x + p1.x) / 2.0, vy = p.y - (p0.y + p1.y) / 2.0;
			// Projecting the offset from the midpoint onto the arc and onto its perpendicular,
			// divided by the squared length, recovers the fractions used by getBendPoint.
			bend.bendFB = (vx * dx + vy * dy) / lengthSquared;
			bend.bendLR = (vy * dx - vx * dy) / lengthSquared;
		}
		repaint();
	}

	/**
	 * The points of the arc from its start node through its bend point to its end node.
	 */
	Polygon getCurve() {
		Polygon curve = new Polygon();
		Point p0 = startNode.getLocation(), b = getBendPoint();
		if (isSelfLoop()) {
			// A circle through the node and the bend point.
			double cx = (p0.x + b.x) / 2.0, cy = (p0.y + b.y) / 2.0, r = p0.distance(cx, cy);
			double a = Math.atan2(p0.y - cy, p0.x - cx);
			for (int i = 0; i <= steps; i++) {
				// The angle decreases from the node's own angle, which runs anti-clockwise on
				// screen. The last of the 25 points returns to the node and closes the circle.
				double t = a - 2 * Math.PI * i / steps;
				curve.addPoint((int)Math.round(cx + r * Math.cos(t)), (int)Math.round(cy + r * Math.sin(t)));
			}
		} else {
			// A parabola, with the control point placed so that it passes through the bend.
			Point p1 = endNode.getLocation();
			// A quadratic curve at t = 1/2 is (p0 + 2c + p1) / 4. Setting that equal to b gives
			// this control point.
			double cx = 2 * b.x - (p0.x + p1.x) / 2.0, cy = 2 * b.y - (p0.y + p1.y) / 2.0;
			for (int i = 0; i <= steps; i++) {
				// i runs to steps inclusive, so both node centres are points of the curve.
				double t = i / (double)steps, s = 1 - t;
				curve.addPoint((int)Math.round(s * s * p0.x + 2 * s * t * cx + t * t * p1.x),
					(int)Math.round(s * s * p0.y + 2 * s * t * cy + t * t * p1.y));
			}
		}
		return curve;
	}

	public
	void paint(Graphics g) {
		// color: if selected -> red, if highlighted -> blue, else black
		g.setColor(isSelected() ? Color.red : highlighted ? Color.blue : Color.black);
		Polygon curve = getCurve();
		g.drawPolyline(curve.xpoints, curve.ypoints, curve.npoints);
		// The arrowhead points along the arc at its bend point.
		Point b = getBendPoint();
		double a = getArrowAngle();
		Polygon head = new Polygon();
		// The tip lies 5 pixels ahead of the bend. The two back corners lie 6 pixels out, 2.5
		// radians to either side of the direction.
		head.addPoint(b.x + (int)Math.round(5 * Math.cos(a)), b.y + (int)Math.round(5 * Math.sin(a)));
		head.addPoint(b.x + (int)Math.round(6 * Math.cos(a + 2.5)), b.y + (int)Math.round(6 * Math.sin(a + 2.5)));
		head.addPoint(b.x + (int)Math.round(6 * Math.cos(a - 2.5)), b.y + (int)Math.round(6 * Math.sin(a - 2.5)));
		g.fillPolygon(head);
		// The label is drawn black whether or not the arc is selected.
		g.setColor(Color.black);
		// The label follows its nodes when they move.
		updateExpressionLocation();
		strength.paint(g);
	}

	/**
	 * Return the strength label at p, or this arc when p is near its line.
	 */
	public
	GraphElement elementAt(Point p) {
		// The label is tested first, so a click on it never selects the arc beneath.
		if (strength.elementAt(p) != null)
			return strength;
		Polygon curve = getCurve();
		// A hit is any point within 4 pixels of one of the straight pieces.
		for (int i = 1; i < curve.npoints; i++)
			if (Line2D.ptSegDist(curve.xpoints[i - 1], curve.ypoints[i - 1],
					curve.xpoints[i], curve.ypoints[i], p.x, p.y) < 4)
				return this;
		return null;
	}

	/** Return a Dragger that bends the arc through the pointer. */
	public
	Dragger mouseDown(MouseEvent e) {
		if (!e.isShiftDown()) {
			getGraph().selectAll(false);
			select(true);
		} else {
			toggleSelect();
		}
		return new Dragger() {
			// The shape before the drag is kept for undo; the drag bends a copy.
			ArcBend oldBend = bend;
			public
			Point getDragPoint(MouseEvent e) {
				bend = (ArcBend)oldBend.clone();
				return getBendPoint();
			}
			public
			void drag(MouseEvent e) {
				bendThrough(dragPoint);
			}
			public
			void end(MouseEvent e) {
				// A click with no net movement leaves the shape alone.
				if (hasMoved()) {
					bendThrough(dragPoint);
					// The operation is not kept here; the tests show it is reachable as "Undo Bend
					// Arc".
					new BendArcOperation(Arc.this, oldBend);
				}
			}
		};
	}

	public
	void updateExpressionLocation() {
		strength.updateExpressionLocation();
	}

	/**
	 * The loops and transmittances change with the arcs, and so does the end node's input.
	 */
	public
	void adding(Graph graph, ChangeToGraph change) {
		// Loops are recalculated before the end node's input is read again. Removing an arc does
		// the same, so the end node turns exogenous once its last input arc is gone.
		graph.recalculateAll();
		endNode.setExogenous(graph.getExogenous(endNode));
	}
	public
	void removing(Graph graph, ChangeToGraph change) {
		graph.recalculateAll();
		endNode.setExogenous(graph.getExogenous(endNode));
	}

	/**
	 * Reverse the path made of the given arcs followed by this one. Each path arc's equation is
	 * solved for its start node, so the arc turns round with strength 1/g, and each other arc
	 * into its end node moves to its start node with its strength h made -h/g. An open path
	 * keeps the first node's own equation as a constraint.
	 */
	public
	void reverseAdjust(Vector path) {
		Graph graph = getGraph();
		// Cloned so that the caller's path is left unchanged.
		Vector arcs = (Vector)path.clone();
		arcs.addElement(this);
		AbstractNode first = ((Arc)arcs.firstElement()).startNode;
		// The other arcs into the path's nodes are found before anything changes, each with the
		// path arc that ends at the same node.
		Vector inputs = new Vector(), pathArcs = new Vector();
		for (Enumeration e = arcs.elements(); e.hasMoreElements();) {
			Arc a = (Arc)e.nextElement();
			for (Enumeration f = graph.getInputArcs(a.endNode, true).elements(); f.hasMoreElements();) {
				Object b = f.nextElement();
				// Arcs of the path itself are not inputs to move. inputs and pathArcs stay
				// parallel, index for index.
				if (!arcs.contains(b)) {
					inputs.addElement(b);
					pathArcs.addElement(a);
				}
			}
		}
		// A closed loop has no first node of its own.
		Vector firstInputs = (endNode == first) ? new Vector() : graph.getInputArcs(first, true);
		ChangeToGraph change = new ChangeToGraph(graph, "Reverse Path");
		for (Enumeration e = arcs.elements(); e.hasMoreElements();) {
			Arc a = (Arc)e.nextElement();
			Arc r = new Arc(graph, a.endNode, a.startNode);
			// The label and the bend keep their place, measured from the turned arrow.
			r.strength = (ArcStrength)a.strength.clone();
			r.strength.setArc(r);
			r.strength.reverseExpressionAngle();
			r.bend = (ArcBend)a.bend.clone();
			// The direction vector flips sign, so negating both fractions leaves the bend point
			// where it was.
			r.bend.bendLR = -r.bend.bendLR;
			r.bend.bendFB = -r.bend.bendFB;
			// Example: x1 = a*u + c*x2 reversed along u->x1 gives u = x1/a - (c/a)*x2. That is 1/a
			// here and -c/a for the c arc below.
			r.strength.setExpression(Expression.divide(Constant.one(), a.getStrength()).simplify());
			graph.replaceArc(a, r, change);
		}
		for (int i = 0; i < inputs.size(); i++) {
			Arc b = (Arc)inputs.elementAt(i), a = (Arc)pathArcs.elementAt(i);
			Arc r = new Arc(graph, b.startNode, a.startNode);
			r.strength.setExpression(
				Expression.divide(Expression.minus(b.getStrength()), a.getStrength()).simplify());
			graph.replaceArc(b, r, change);
		}
		if (firstInputs.size() > 0) {
			// The arcs into a constraint add up to zero: their sum less the first node.
			Constraint c = graph.addConstraint(change);
			// The constraint is placed 40 pixels left of and below the first node.
			c.moveTo(first.getLocation().x - 40, first.getLocation().y + 40);
			for (Enumeration e = firstInputs.elements(); e.hasMoreElements();) {
				Arc b = (Arc)e.nextElement();
				Arc r = new Arc(graph, b.startNode, c);
				r.strength.setExpression((Expression)b.getStrength().clone());
				graph.replaceArc(b, r, change);
			}
			Arc r = new Arc(graph, first, c);
			r.strength.setExpression(Constant.minusOne());
			graph.add(r, change);
		}
	}

	static
	class BendArcOperation
		extends Operation {
		private Arc arc;
		private ArcBend oldBend, newBend;
		public
		BendArcOperation(Arc arc, ArcBend oldBend) {
			super(arc.getGraph());
			this.arc = arc;
			this.oldBend = oldBend;
			// newBend is the dragged copy, a different object from oldBend, so undo and redo
			// simply swap references.
			newBend = arc.bend;
		}
		public
		void undoOp() {
			arc.bend = oldBend;
			arc.repaint();
		}
		public
		void redoOp() {
			arc.bend = newBend;
			arc.repaint();
		}
		public
		String getText() {
			return "Bend Arc";
		}
	}

}

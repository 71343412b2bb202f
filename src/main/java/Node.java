import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Enumeration;

/**
 * A named node of the graph: a signal, whose value is the sum of its input arcs.
 */

public
class Node
	extends AbstractNode {

	/**
	 * An odd diameter centres the circle on (x, y): 11 pixels, from x-5 to x+5.
	 */
	private static final int
		radius = 5, diameter = radius * 2 + 1;

	String name;

	public
	Node(GraphElement container, int x, int y, String name) {
		super(container, x, y);
		this.name = name;
	}

	public static
	Node loadFromAppletParams(FlowGraphApplet fga, Graph graph, String id) throws Exception {
		return new Node(graph,
			fga.getIntegerParameter(id, "x"),
			fga.getIntegerParameter(id, "y"),
			fga.getStringParameter(id, "name"));
	}

	public static
	Node decode(GraphEncoding s, Graph graph) {
		// The read order must match encode: x, y, then the name.
		int x = s.getInteger();
		int y = s.getInteger();
		return new Node(graph, x, y, s.getString());
	}
	public
	void encode(GraphEncoding s) {
		s.putInteger(x);
		s.putInteger(y);
		s.putString(name);
	}

	public
	Rectangle getBounds() {
		return new Rectangle(x - radius, y - radius, diameter, diameter);
	}
	public
	GraphElement elementAt(Point p) {
		// The hit area is a little larger than the circle, so small nodes are easy to catch.
		return isInsideOval(p, diameter + 6, diameter + 6) ? this : null;
	}
	public
	void paint(Graphics g) {
		// color: if selected -> red, if highlighted -> blue, else black
		g.setColor(isSelected() ? Color.red : highlighted ? Color.blue : Color.black);
		// An exogenous node, with no input arcs, is drawn hollow.
		if (exogenous) {
			// drawOval covers one pixel more than its size, so diameter - 1 matches the filled
			// circle's extent.
			g.drawOval(x - radius, y - radius, diameter - 1, diameter - 1);
		} else {
			g.fillOval(x - radius, y - radius, diameter, diameter);
		}
		g.drawString(name, x + radius + 2, y - radius - 2);
	}

	public
	String toString() {
		return name;
	}

	static
	class CreateNodeOperation
		extends Operation {
		private Node node;
		private Graph graph;
		public
		CreateNodeOperation(Graph graph, Point p) {
			super(graph);
			this.graph = graph;
			// The first of x1, x2, ... that no node of the graph is named.
			String name = null;
			// The loop stops at the first free name. With n nodes, at most n + 1 candidates are
			// tried.
			for (int i = 1; name == null; i++) {
				name = "x" + i;
				for (Enumeration e = graph.nodeElements(); name != null && e.hasMoreElements();)
					if (name.equals(e.nextElement().toString()))
						name = null;
			}
			node = new Node(graph, p.x, p.y, name);
			// The node is added with no change object; this operation is its undo record.
			graph.add(node, null);
		}
		public
		void undoOp() {
			graph.remove(node, null);
		}
		public
		void redoOp() {
			graph.add(node, null);
		}
		public
		String getText() {
			return "New Node";
		}
	}

}

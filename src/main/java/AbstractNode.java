/*
 * Base for graph nodes placed at an integer screen position (x, y), which is also the centre used
 * by the hit test and by dragging. Pressing the mouse updates the selection and, if the node ends
 * up selected, returns a Dragger that moves the whole selection with the mouse. After a non-zero
 * net move it builds a MoveSelectionOperation, whose redo and undo replay or reverse that move on
 * the saved selection. Removing a node also removes every relation that starts or ends at it.
 */
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

/**
 * One or more relations come together at a node.
 */

public
abstract class AbstractNode
	extends GraphElement {
		
	protected int x, y;

	protected boolean exogenous;
	
	public
	AbstractNode(GraphElement container, int x, int y) {
		super(container);
		this.x = x;
		this.y = y;
		// Nodes start out exogenous; setExogenous repaints only when the value actually changes.
		exogenous = true;
	}
	
	public abstract
	void paint(Graphics g);
		
	public abstract
	Rectangle getBounds();

	/**
	 * The position of the node on the screen.
	 */
	public
	Point getLocation() {
		return new Point(x, y);
	}
	
	public
	boolean isInsideOval(Point p,  // screen coords
			     int w, int h) {
		// Offsets are scaled by the oval's width and height, so the test is inside an ellipse of
		// those diameters centred on the node: with w = 21, a point 10 pixels to the right gives
		// 0.227 < 0.25 (inside), and one 11 pixels away gives 0.274 (outside).
		double x_ = (p.x - x) / (double) w;
		double y_ = (p.y - y) / (double) h;
		return x_ * x_ + y_ * y_ < 0.25;
	}
	
	public
	void moveTo(int x, int y) {
		this.x = x;
		this.y = y;
	}
	
	/**
	 * moves the node by (dx, dy)
	 */
	public
	void moveBy(int dx, int dy) {
		x += dx;
		y += dy;
		repaint();
	}
	
	public
	Vector getInputArcs(boolean selfLoops) {
		return getGraph().getInputArcs(this, selfLoops);
	}

	public
	Vector getOutputArcs(boolean selfLoops) {
		return getGraph().getOutputArcs(this, selfLoops);
	}
	
	public
	Dragger mouseDown(MouseEvent e) {
		if (e.isShiftDown())
			toggleSelect();
		else
			if (!isSelected()) {
				((Graph)container).selectAll(false);
				select(true);
			}
		if (!isSelected())
			return null;
		return new Dragger() {
			public
			Point getDragPoint(MouseEvent e) {
				return new Point(x, y);
			}
			public
			void drag(MouseEvent e) {
				// Each drag step moves the selection only by the change since the previous mouse
				// event, as Dragger tracks it.
				getGraph().moveSelectionBy(getDx(), getDy());
			}
			public
			void end(MouseEvent e) {
				getGraph().moveSelectionBy(getDx(), getDy());
				Point netMove = getNetMove();
				// A click with no net movement records no operation.
				if (netMove.x != 0 || netMove.y != 0)
					new MoveSelectionOperation(
						AbstractNode.this,
						getNetMove());
			}
		};
	}

	public
	void setExogenous(boolean value) {
		if (exogenous != value) {
			exogenous = value;
			repaint();
		}
	}
	
	public
	void removing(Graph graph, ChangeToGraph undo) {
		Vector arcs = new Vector();
		// Matching relations are gathered first and removed afterwards, so nothing is removed
		// while the graph's relations are being walked.
		for (Enumeration e = graph.relationElements();
			e.hasMoreElements();) {
				Relation arc = (Relation)e.nextElement();
				if (this == arc.startNode || this == arc.endNode)
					arcs.addElement(arc);
			}
		for (Enumeration e = arcs.elements(); e.hasMoreElements();)
			graph.remove((Relation)e.nextElement(), undo);
	}
	
	static
	class MoveSelectionOperation
		extends Operation {
		private AbstractNode node;
		Vector selection;
		Point move;
		Graph graph;
		public
		MoveSelectionOperation(AbstractNode clickedNode, Point net) {
			super(clickedNode.getGraph());
			node = clickedNode;
			selection = node.getGraph().getSelection();
			graph = node.getGraph();
			move = net;
		}
		public
		void redoOp() {
			// The saved selection is restored before the move and cleared afterwards, so replaying
			// does not depend on what is selected at the time.
			graph.selectAll(false);
			graph.select(selection, true);
			graph.moveSelectionBy(move.x, move.y);
			graph.selectAll(false);
		}
		public
		void undoOp() {
			graph.selectAll(false);
			graph.select(selection, true);
			graph.moveSelectionBy(-move.x, -move.y);
			graph.selectAll(false);
		}
		public
		String getText() {
			return "Move Nodes";
		}
	}

}

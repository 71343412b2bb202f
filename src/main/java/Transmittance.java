/*
 * Draws a green offset arrow between two nodes, lets the user drag it, and computes the overall
 * transmission strength between those nodes. findPaths asks the graph for every path from the
 * start node to the end node. It pairs each path's strength with its cofactor against the graph's
 * loops, sums the products and divides by the loop determinant; the result goes into the strength
 * element and is listed by the details frame. Painting, hit testing, the bend point and dragging
 * all offset from the node line by separation along the same perpendicular (sin, -cos). Nested
 * operations make showing, hiding and moving the arrow undoable.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.MenuItem;
import java.awt.Point;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

/** Represents a transmittance which calculates the transmission strength between two Node's. 
  * @see TransmittanceFrame
  * @see ExpressionComponent
  * @see Dragger
  */
public class Transmittance extends Relation implements ExpressionOwner {

	/** A ExpressionElement used to display the transmittance strength expression. */
	TransmittanceStrength strength = new TransmittanceStrength(this);
	/** Used to display detailed information for this transmittance. */
	TransmittanceFrame transmittanceFrame = new TransmittanceFrame(this);
	/** The signed distance of the "velcro" arrow from the line between the two nodes. */
	int separation = 50;
	private static final Color color = new Color(0x0,0xC0,0x0);
	
	/**
	 * bendThrough never lets the arrow sit closer than this to the node line, on either side.
	 */
	private static final int minSeparation = 30;
	
	/**
	 * TransmittancePath elements from the last findPaths; the details frame reads this vector, so
	 * findPaths must run before fill.
	 */
	Vector paths;
	
	public Transmittance(GraphElement container, Node node1, Node node2) {
		super(container,node1,node2);
		// Field initializers have run by this point, so findPaths can write into strength and set
		// the frame title.
		findPaths();
	}
	
	public void setEndNode(AbstractNode node) {
		super.setEndNode(node);
		// A new end node changes which paths exist, so the strength is recomputed.
		findPaths();
	}
	
 	public void updateExpressionLocation() {
		strength.updateExpressionLocation();
	}
	
 	/** Called when redrawing to update and draw the "velcro" and transmission strength. */
	public void paint(Graphics g) {
		updateExpressionLocation();
		strength.paint(g);

		Point p0 = startNode.getLocation();
		Point p1 = endNode.getLocation();
		double a = Math.atan2(p1.y-p0.y,p1.x-p0.x);
		double sin = Math.sin(a);
		double cos = Math.cos(a);
		
		g.setColor(color);
		// epsilon carries the two legs 5 pixels past the arrow line, away from the node line, on
		// whichever side the arrow is.
		int epsilon = (separation > 0) ? 5 : -5;
		g.drawLine(p0.x, p0.y, p0.x+(int)((separation+epsilon)*sin), p0.y+(int)((separation+epsilon)*(-cos)));
		g.drawLine(p1.x, p1.y, p1.x+(int)((separation+epsilon)*sin), p1.y+(int)((separation+epsilon)*(-cos)));
		if (isSelected()) g.setColor(Color.red);
		g.drawLine(p0.x + (int)((separation+2)*sin + 3*cos), p0.y + (int)((separation+2)*(-cos) + 3*sin), p1.x + (int)((separation+2)*sin - 5*cos), p1.y + (int)((separation+2)*(-cos) - 5*sin));
		g.drawLine(p0.x + (int)((separation-2)*sin + 3*cos), p0.y + (int)((separation-2)*(-cos) + 3*sin), p1.x + (int)((separation-2)*sin - 5*cos), p1.y + (int)((separation-2)*(-cos) - 5*sin));
		// Arrowhead strokes run from 10 pixels back and 5 to either side and meet 2 pixels before
		// the end node's offset point, so the arrow points at the end node.
		g.drawLine(p1.x + (int)((separation+5)*sin - 10*cos), p1.y + (int)((separation+5)*(-cos) - 10*sin), p1.x + (int)(separation*sin - 2*cos), p1.y + (int)(separation*(-cos) - 2*sin));
		g.drawLine(p1.x + (int)((separation-5)*sin - 10*cos), p1.y + (int)((separation-5)*(-cos) - 10*sin), p1.x + (int)(separation*sin - 2*cos), p1.y + (int)(separation*(-cos) - 2*sin));
		
		// Resets the colour so later painting with this Graphics is not left green or red.
		g.setColor(Color.black);
		
	}

	/** Return the transmittance's representation at the given Point on the canvas. */	
	public GraphElement elementAt(Point p) {
		Point p0 = startNode.getLocation();
		Point p1 = endNode.getLocation();
		double a = Math.atan2(p1.y-p0.y,p1.x-p0.x);
		double sin = Math.sin(a);
		double cos = Math.cos(a);
		
		double x = p.x-p0.x;
		double y = p.y-p0.y;
		double width = p1.x-p0.x;
		double height = p1.y-p0.y;
	
		// dist is p's offset from the node line along the same perpendicular as separation;
		// progress projects p onto the unnormalised node vector, so the span test compares it with
		// the squared length. Example: nodes at (0,0) and (100,0) with separation 50 give dist =
		// -y and progress = 100x, so (50,-50) hits, but (50,-40) and (120,-50) miss.
		double dist = x*sin - y*cos;
		double progress = width*x + height*y;
	
		if (dist <= separation+5 && dist>=separation-5 && progress > 0 && progress < width*width + height*height) {
			return this;
		}
		return null;
	}

	public Point getBendPoint() {
		Point p0 = startNode.getLocation();
		Point p1 = endNode.getLocation();
		
		Point p = new Point(p0);
		
		double a = Math.atan2(p1.y-p0.y,p1.x-p0.x);
		double sin = Math.sin(a);
		double cos = Math.cos(a);
		
		// Example: nodes at (0,0) and (100,0) with separation 50 give the bend point (0,-50).
		p.translate((int)Math.round(sin*separation), (int)Math.round(-cos*separation));

		return p;
	}
	
	public void bendThrough(Point p) {
		Point p0 = startNode.getLocation();
		Point p1 = endNode.getLocation();
		
		double a = Math.atan2(p1.y-p0.y,p1.x-p0.x);
		double sin = Math.sin(a);
		double cos = Math.cos(a);
		
		// Projects p onto the perpendicular; this local shadows the field. A magnitude under 30
		// snaps to 30 with the same sign, and 0 becomes +30, so the arrow never collapses onto the
		// node line.
		int separation = (int)Math.round((p.x-p0.x)*sin - (p.y-p0.y)*cos);
		if (separation < minSeparation && separation > -minSeparation) this.separation = (separation >= 0) ? minSeparation : -minSeparation;
			else this.separation = separation;

		repaint();
	}
	
	/** Return a Dragger used to adjust the "velcro" that the transmittance is drawn around. */
	public Dragger mouseDown(MouseEvent e) {
		if (!e.isShiftDown()) {
			getGraph().selectAll(false);
			select(true);
		} else {
			toggleSelect();
		}
		return new Dragger() {
			// Captured when the drag starts, so the undo operation can restore it.
			int oldSeparation = separation;
			public Point getDragPoint(MouseEvent e) {
				return getBendPoint();
			}
			public void drag(MouseEvent e) {
				bendThrough(dragPoint);
			}
			public void end(MouseEvent e) {
				bendThrough(dragPoint);
				
				// A drag that ends with no net movement records no operation.
				if (netMove.x != 0 || netMove.y != 0) {
					// Built after the final bendThrough, because its constructor reads the current
					// separation as the redo value.
					new ChangeSeparationOperation(Transmittance.this, getGraph(), oldSeparation);
				}
			}
		};
	}
	
	public void recalculate() {
		// fill reads paths, so findPaths must come first.
		findPaths();
		transmittanceFrame.fill();
	}
	
	public void findPaths() {
		// The title comes from toString, so it follows end node changes.
		transmittanceFrame.updateTitle();
		
		Graph graph = getGraph();
		paths = graph.getTransmittance((Node)startNode, (Node)endNode);
		
		Vector loopGroups = graph.loopList.getLoopGroups();
		Vector loops = graph.loopList.getLoops();
		
		Vector productList = new Vector();
		for (Enumeration e = paths.elements(); e.hasMoreElements();) {
			TransmittancePath path = (TransmittancePath)e.nextElement();
			Expression strength = path.getStrength();
			// Cofactors are recomputed here against the graph's current loops and loop groups.
			Expression cofactor = path.getCofactor(loops,loopGroups);
			productList.addElement(new Product(strength,cofactor));
		}
		
		Expression delta = graph.loopList.getDeterminant();
		Expression sum = Expression.add(productList);
		// The sum of path strength times cofactor, divided by the loop determinant, as in Mason's
		// gain formula.
		Expression trans = new Quotient(sum,delta).simplify();
		
		System.out.println("Strength = "+trans);
		
		strength.setExpression(trans);
	}

	/** Add the Hide and Show Details menu-items to the Mouse popup menu. */
	public void optionsMenu(PopupMenu menu, MouseEvent e) {
		menu.add(new MenuItem("Hide")).addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The operation's constructor removes the transmittance and hides the frame
				// straight away.
				new RemoveTransmittanceOperation(Transmittance.this);
			}
		});
		menu.add(new MenuItem("Show Details")).addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
					doubleClick(null);
			}
		});
	}

	public String toString() {
		return startNode.toString()+" to "+endNode + " transmittance";
	}

	public void doubleClick(Point p) {
		transmittanceFrame.setVisible(true);
		transmittanceFrame.requestFocus();
	}

	public void adding(Graph g, ChangeToGraph changes) {
		// Joining a graph recomputes the paths, so the strength and an open frame match that
		// graph.
		recalculate();
	}
	public void removing(Graph g, ChangeToGraph changes) {
		transmittanceFrame.setVisible(false);
	}
	
	/**
	 * Records a drag of the arrow. Only separation changes, and separation affects drawing alone,
	 * so undo and redo just set it and repaint.
	 */
	public static class ChangeSeparationOperation extends Operation {
		private Transmittance transmittance;
		int oldSeparation;
		int newSeparation;
	
		public ChangeSeparationOperation(Transmittance transmittance, Graph graph, int oldSeparation) {
			super(graph);
			this.transmittance = transmittance;
			this.oldSeparation = oldSeparation;
			// Read at construction, so the drag must already have applied its final separation.
			this.newSeparation = transmittance.separation;
		}
	
		public String getText() {
			return "Move Transmittance Arrow";
		}
	
		public void undoOp() {
			transmittance.separation = oldSeparation;
			transmittance.repaint();
		}
	
		public void redoOp() {
			transmittance.separation = newSeparation;
			transmittance.repaint();
		}
	}

	public static class CreateTransmittanceOperation extends Operation {
		private Transmittance transmittance;
		private Graph graph;
	
		public CreateTransmittanceOperation(Transmittance transmittance) {
			super(transmittance.getGraph());
			this.transmittance = transmittance;
			graph = transmittance.getGraph();
			// Adds the transmittance straight away; undo removes it and hides its frame, and redo
			// adds it again.
			graph.add(transmittance,null);
		}
	
		public void undoOp() {
			graph.remove(transmittance,null);
			transmittance.transmittanceFrame.setVisible(false);
		}
	
		public void redoOp() {
			graph.add(transmittance,null);
		}
	
		public String getText() {
			return "Show Transmittance";
		}
	}
	
	public static class RemoveTransmittanceOperation extends Operation {
		private Transmittance transmittance;
		private Graph graph;
	
		public RemoveTransmittanceOperation(Transmittance transmittance) {
			super(transmittance.getGraph());
			this.transmittance = transmittance;
			graph = transmittance.getGraph();
			// Removes straight away and hides the frame; undo adds it back without reopening the
			// frame.
			graph.remove(transmittance,null);
			transmittance.transmittanceFrame.setVisible(false);
		}
	
		public void undoOp() {
			graph.add(transmittance,null);
		}
	
		public void redoOp() {
			graph.remove(transmittance,null);
			transmittance.transmittanceFrame.setVisible(false);
		}
	
		public String getText() {
			return "Hide Transmittance";
		}
	}
}

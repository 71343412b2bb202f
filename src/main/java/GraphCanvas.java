import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.Point;
import java.awt.PopupMenu;
import java.awt.Rectangle;
import java.awt.ScrollPane;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The surface a Graph is drawn on. It turns the mouse into selections, drags, new nodes, arcs
 * and transmittances, depending on its mode, and holds the text editor for the labels.
 * @see Graph
 */
public class GraphCanvas extends Panel implements MouseListener, MouseMotionListener {

	/**
	 * The fixed size is what the scroll pane scrolls over.
	 */
	private static final Dimension size = new Dimension(1200, 900);

	Graph graph;
	ScrollPane scrollPane;
	OffscreenBuffer buffer = new OffscreenBuffer(this);
	TextEdit textEdit = new TextEdit(new Point());
	PopupMenu popup;

	/** The Dragger of the element being dragged, or of the rubber band. */
	Dragger dragger;
	/** The node an arc or a transmittance is drawn from. */
	AbstractNode fromNode;
	/** The arc following the pointer while one is drawn. */
	Arc provisionalArc;
	/** The rubber band's rectangle, or null. */
	Rectangle ants;

	/** The mode: 1 select and move, 2 draw arcs, 3 measure transmittance. */
	RadioCommand switchMode = new RadioCommand() {
		public String getName(int value) {
			switch (value) {
			case 2:
				return "Draw Arcs";
			case 3:
				return "Measure Transmittance";
			default:
				return "Select and Move";
			}
		}
	};

	/** Shows and hides the LoopListFrame, which observes it. */
	ToggleCommand showHideLoopsCommand = new ToggleCommand() {
		public void turnOn() {
		}
		public void turnOff() {
		}
		public String getName(boolean isOn) {
			return isOn ? "Hide Loops" : "Show Loops";
		}
	};

	public GraphCanvas(FlowGraphApplet applet, Graph graph, ScrollPane scrollPane) {
		this.graph = graph;
		this.scrollPane = scrollPane;
		graph.setGraphCanvas(this);
		setBackground(Color.white);
		new LoopListFrame(showHideLoopsCommand, graph.loopList);
		// With no layout manager, the text editor stays wherever it is placed over a label.
		setLayout(null);
		add(textEdit);
	}

	/** A read-only graph takes no editing input. */
	public void init(boolean readOnly) {
		if (!readOnly) {
			addMouseListener(this);
			addMouseMotionListener(this);
		}
	}

	public Dimension getPreferredSize() {
		return size;
	}

	public TextEdit getTextEdit() {
		return textEdit;
	}

	public void setProvisionalArc(Arc provisionalArc) {
		this.provisionalArc = provisionalArc;
		repaint();
	}

	/** Return the front-most element at the point, or null. */
	public GraphElement getGraphElement(Point point) {
		GraphElement found = null;
		// Elements come back to front and the last hit wins, so the front-most is returned. The
		// hit may be a child, such as an arc's label.
		for (Enumeration e = graph.backToFrontElements(); e.hasMoreElements();) {
			GraphElement hit = ((GraphElement)e.nextElement()).elementAt(point);
			if (hit != null)
				found = hit;
		}
		return found;
	}

	/** Select the elements inside rect, and no others; null ends the rubber band. */
	public void selectAnts(Rectangle rect) {
		ants = rect;
		if (rect != null)
			toggleAnts(rect, new Vector());
	}

	/** Select each element that was in selection or is inside rect, but not both. */
	public void toggleAnts(Rectangle rect, Vector selection) {
		ants = rect;
		for (Enumeration e = graph.elements.elements(); e.hasMoreElements();) {
			GraphElement element = (GraphElement)e.nextElement();
			// An element is selected when it was in selection or is within rect, but not both.
			// With an empty selection, exactly the elements inside rect end up selected.
			element.select(selection.contains(element) != element.isWithin(rect));
		}
	}

	/** Draw through the offscreen buffer, over the part of the canvas in view. */
	public void update(Graphics g) {
		// When the buffer does not draw, the default update clears the canvas and paints directly.
		if (!buffer.update(g, scrollPane.getScrollPosition(), scrollPane.getViewportSize()))
			super.update(g);
	}

	public void paint(Graphics g) {
		for (Enumeration e = graph.backToFrontElements(); e.hasMoreElements();)
			((GraphElement)e.nextElement()).paint(g);
		// The provisional arc is not in the graph, so it is painted separately, on top.
		if (provisionalArc != null)
			provisionalArc.paint(g);
		if (ants != null) {
			g.setColor(Color.gray);
			g.drawRect(ants.x, ants.y, ants.width, ants.height);
		}
	}

	public void mousePressed(MouseEvent e) {
		// Platforms differ in whether the popup trigger comes on press or on release, so both are
		// checked.
		if (e.isPopupTrigger()) {
			showPopup(e);
			return;
		}
		GraphElement element = getGraphElement(e.getPoint());
		if (e.getClickCount() == 2) {
			if (element != null)
				element.doubleClick(e.getPoint());
			else
				graph.doubleClick(e.getPoint());
		}
		// Drawing an arc or measuring starts at a node; elsewhere the pointer selects and drags.
		else if (switchMode.value == 2 && element instanceof AbstractNode
				|| switchMode.value == 3 && element instanceof Node) {
			fromNode = (AbstractNode)element;
			if (switchMode.value == 2)
				graph.setProvisionalArc(new Arc(graph, fromNode, new Constraint(graph, e.getX(), e.getY())));
		}
		else {
			dragger = (element != null) ? element.mouseDown(e) : graph.mouseDown(e);
			if (dragger != null)
				dragger.performStartDrag(e);
		}
	}

	public void mouseDragged(MouseEvent e) {
		if (dragger != null)
			dragger.performDrag(e);
		if (provisionalArc != null) {
			provisionalArc.endNode.moveTo(e.getX(), e.getY());
			repaint();
		}
	}

	public void mouseReleased(MouseEvent e) {
		if (e.isPopupTrigger()) {
			showPopup(e);
			return;
		}
		if (dragger != null)
			dragger.performEndDrag(e);
		// Each press starts with no dragger, so a drag never outlives its release.
		dragger = null;
		if (fromNode != null) {
			GraphElement element = getGraphElement(e.getPoint());
			// Releasing on the start node itself makes a self-loop. Releasing off every node adds
			// nothing.
			if (switchMode.value == 2 && element instanceof AbstractNode) {
				graph.add(new Arc(graph, fromNode, (AbstractNode)element), new ChangeToGraph(graph, "New Arc"));
			}
			else if (switchMode.value == 3 && element instanceof Node && element != fromNode
					&& !graph.existsTransmittance((Node)fromNode, (Node)element)) {
				new Transmittance.CreateTransmittanceOperation(new Transmittance(graph, (Node)fromNode, (Node)element));
			}
			fromNode = null;
			// The provisional arc is cleared whether or not anything was added.
			graph.setProvisionalArc(null);
		}
	}

	/** The clicked element's menu items, then the graph's. */
	void showPopup(MouseEvent e) {
		// The previous popup is removed so that popups do not pile up on the canvas.
		if (popup != null)
			remove(popup);
		popup = new PopupMenu();
		GraphElement element = getGraphElement(e.getPoint());
		if (element != null) {
			element.optionsMenu(popup, e);
			// A separator is added only when the element contributed items of its own.
			if (popup.getItemCount() > 0)
				popup.addSeparator();
		}
		graph.optionsMenu(popup, e);
		add(popup);
		popup.show(this, e.getX(), e.getY());
	}

	public void mouseClicked(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mouseMoved(MouseEvent e) {
	}
}

import java.awt.Graphics;
import java.awt.Point;
import java.awt.PopupMenu;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

/** Every piece of a Graph is a GraphElement and responds
 * to the basic GraphElement methods.
 *
 * @see Arc
 * @see Graph
 * @see ChangeToGraph
 */
public abstract class GraphElement implements Cloneable {
    private boolean selected = false;
	GraphElement container;
	boolean highlighted;

	/** Create a new GraphElement inside the given container
	 */
	public GraphElement(GraphElement parent) {
		container = parent;
	}

	public void setHighlight(boolean highlighted) {
		this.highlighted = highlighted;
		repaint();
	}

	public Object clone() {
		try {
			// Fields are copied shallowly, so a clone shares its container; it always starts
			// unselected.
			GraphElement ge = (GraphElement) super.clone();
			ge.selected = false;
			return ge;
		} catch( CloneNotSupportedException e) { // this shouldn't happen, since we are cloneable
			return null;
		}
	}

	/** Get the GraphCanvas containing this object
	 */
	public GraphCanvas getGraphCanvas() {
		// This walks up the containers to the Graph; an element with a null container throws here.
		return container.getGraphCanvas();
	}

	/** Get the Graph containing this object
	 */
	public Graph getGraph() {
		return container.getGraph();
	}
	public void repaint() {
		// A detached element has no container, so its repaint is ignored.
		if (container != null ) container.repaint();
	}

	public GraphElement elementAt(Point point) {
		return null;
	}
	public Dragger mouseDown(MouseEvent event) {
		return null;
	}

	public void doubleClick(Point point) {
	}
	public void optionsMenu(PopupMenu popup, MouseEvent event) {
	}

	/** Override this method to do your painting.
	 */
	public void paint(java.awt.Graphics g) {
	}

	public void select( boolean newSelect) {
		// Only a real change repaints and notifies the Graph, so selecting a selected element does
		// nothing.
		if (selected != newSelect) {
			selected = newSelect;
			repaint();
			getGraph().selectionChanged(selected);
		}
	}
	public void toggleSelect() {
		select(!selected);
	}
	public boolean isSelected() {
		return selected;
	}

	/** Return the location of this Element, or null if it has none.
	 */
	public Point getLocation() {
		return null;
	}

	/** Called when this element is added to a Graph.
	 */
	public void adding(Graph graph, ChangeToGraph change) {
	}
	/** Called when this element is removed from a Graph.
	 */
	public void removing(Graph graph, ChangeToGraph change) {
	}
	public boolean isWithin(Rectangle rect) {
		// Elements with no location, such as those returning the default null, are never inside a
		// rectangle.
		return getLocation() == null ? false : rect.contains(getLocation());
	}
}

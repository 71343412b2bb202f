/*
 * Records which relations and nodes a change removed (old) and added (new), then replays the
 * record. Undo removes the new ones and restores the old ones, and redo does the reverse. Both
 * handle relations before nodes and end with a repaint.
 */
import java.util.Enumeration;
import java.util.Vector;

/**
 * Holds information about a change made to the graph.
 * An operation which changes
 * relations or nodes uses this class to keep track of what
 * has changed, so that the user can undo/redo it.
 */
public
class ChangeToGraph
	extends Operation {
	Vector oldRelations = new Vector(), newRelations = new Vector();
	Vector oldNodes = new Vector(), newNodes = new Vector();
	Graph graph;
	String desc;
	public
	ChangeToGraph(Graph g) {
		super(g);
		graph = g;
	}
	public
	ChangeToGraph(Graph g, String description) {
		super(g);
		desc = description;
		graph = g;
	}
	public
	void undoOp() {
		for (Enumeration e = newRelations.elements(); e.hasMoreElements();)
			graph.remove((Relation)e.nextElement(), null);
		for (Enumeration e = oldRelations.elements(); e.hasMoreElements();)
			graph.add((Relation)e.nextElement(), null);
		for (Enumeration e = newNodes.elements(); e.hasMoreElements();)
			graph.remove((AbstractNode)e.nextElement(), null);
		for (Enumeration e = oldNodes.elements(); e.hasMoreElements();)
			graph.add((AbstractNode)e.nextElement(), null);
		graph.repaint();
	}
	/**
	 * Reverts to the new state.
	 */
	public
	void redoOp() {
		for (Enumeration e = oldRelations.elements(); e.hasMoreElements();)
			graph.remove((Relation)e.nextElement(), null);
		for (Enumeration e = newRelations.elements(); e.hasMoreElements();)
			graph.add((Relation)e.nextElement(), null);
		for (Enumeration e = oldNodes.elements(); e.hasMoreElements();)
			graph.remove((AbstractNode)e.nextElement(), null);
		for (Enumeration e = newNodes.elements(); e.hasMoreElements();)
			graph.add((AbstractNode)e.nextElement(), null);
		graph.repaint();
	}
	public
	void removeRelation(Relation relation) {
		// A relation added earlier in the same change is just dropped from the added list, so
		// adding and then removing it leaves no trace in undo or redo.
		if (newRelations.contains(relation))
			newRelations.removeElement(relation);
		else
			oldRelations.addElement(relation);
	}
	public
	void addRelation(Relation relation) {
		newRelations.addElement(relation);
	}
	public
	void replaceArc(Arc oldArc, Arc newArc) {
		removeRelation(oldArc);
		addRelation(newArc);
	}
	public
	void removeNode(AbstractNode node) {
		oldNodes.addElement(node);
	}
	public
	void addNode(AbstractNode node) {
		newNodes.addElement(node);
	}
	public
	void removeElement(GraphElement d) {
		// Anything that is not an AbstractNode is cast to Relation, so any other element type
		// fails with a ClassCastException.
		if (d instanceof AbstractNode)
			removeNode((AbstractNode)d);
		else
			removeRelation((Relation)d);
	}
	public
	void addElement(GraphElement d) {
		if (d instanceof AbstractNode)
			addNode((AbstractNode)d);
		else
			addRelation((Relation)d);
	}
	public
	String getText() {
		// Null when the change was built with the one-argument constructor.
		return desc;
	}
}

import java.awt.Graphics;
import java.awt.MenuItem;
import java.awt.MenuShortcut;
import java.awt.Point;
import java.awt.PopupMenu;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

/** A Graph is a collection of Nodes, Constraints
 * and Arcs, displayed on a GraphCanvas.
 * The Graph detects selection, mouse events, drawing commands, etc,
 * and forwards them on the Arcs, Nodes and Constraints.
 * It creates GraphElementsByClass instances to iterate through
 * the graph's components by class.
 * It provides an Enumeration of the GraphElements back to front.
 */
public class Graph extends GraphElement implements UndoListOwner {
	/** All GraphElements on this Graph
	 */
	Vector elements = new Vector();
	GraphCanvas graphCanvas;
	/** Commands applied to this Graph
	 */
	UndoList undoList = new UndoList();

	Vector loops;
	Vector loopGroups;
	LoopList loopList = new LoopList(this);

	Command deleteCommand = new DeleteCommand(this);
	Command reversePathCommand = new ReversePathCommand(this);

	

	public Graph() {
		super(null);
		// A Graph built this way has no canvas until setGraphCanvas is called, and repaint,
		// getGraphics and the menus fail on it until then.
	}
	public Graph(GraphCanvas graphCanvas) {
		super(null);
		setGraphCanvas(graphCanvas);
	}

	public void setGraphCanvas(GraphCanvas graphCanvas) {
		this.graphCanvas = graphCanvas;
	}

	/**
	 * Nodes are numbered from 1 in the parameter names, e.g. "node.1" to "node.3" when "nodes" is
	 * 3; arcs refer to nodes by their position in nodeVector.
	 */
	public void loadFromAppletParams(FlowGraphApplet fga) {
		Vector nodeVector = new Vector();
		// A missing or non-numeric count, or any failure while loading a node, ends node loading
		// silently; nodes already added stay in the graph.
		try {
			int maxNodes = Integer.parseInt(fga.getParameter("nodes"));
			for (int i=1; i<=maxNodes; i++) {
				Node n = Node.loadFromAppletParams(fga, this, new StringBuffer("node.").append(i).toString());
				add(n, null);
				nodeVector.addElement(n);
			}
		}
		catch (Exception e) {}
		// Arcs are loaded after all nodes so that nodeVector is complete when each arc resolves
		// its end nodes.
		try {
			int maxArcs = Integer.parseInt(fga.getParameter("arcs"));
			for (int i=1; i<=maxArcs; i++) {
				add(Arc.loadFromAppletParams(fga, this, 
										new StringBuffer("arc.").append(i).toString(),
										nodeVector),
									null);
			}
		}
		catch (Exception e) {}
	}

	
	public UndoList getUndoList() {
		return undoList;
	}
	public GraphCanvas getGraphCanvas() {
		return graphCanvas;
	}

	public void repaint() {
		graphCanvas.repaint();
	}

	public TextEdit getTextEdit() {
		return graphCanvas.getTextEdit();
	}
	public Graphics getGraphics() {
		return (graphCanvas.getGraphics());
	}
	public Graph getGraph() {
		return this;
	}
	public GraphElement getGraphElement(Point point) {
		return graphCanvas.getGraphElement(point);
	}
	public void setProvisionalArc(Arc provisionalArc) {
		graphCanvas.setProvisionalArc(provisionalArc);
	}


	/** add a new Constraint to the graph
	 * @see Constraint
	 */
	public Constraint addConstraint(ChangeToGraph change) {
		// The Constraint is created at 0,0 and is not passed to adding(), unlike elements added
		// through add(), and no repaint is requested.
		Constraint c = new Constraint(this, 0,0);
		elements.addElement(c);
		if (change != null) change.addNode(c);
		return c;
	}

	/** Returns a Vector containing all the Nodes in the Graph
	 * @return Vector containing all the Nodes in the Graph
	 * @see Node
	 */
	public Vector getNodes() {
		Vector nodes = new Vector();
		Enumeration e = elements.elements();
		while (e.hasMoreElements()) {
			Object ge = e.nextElement();
			if (ge instanceof Node) {
				nodes.addElement(ge);
			}
		}
		return nodes;
	}

	/** Return an Enumeration object to run through all of the Arcs in the Graph
	 * @see Arc
	 */
	public Enumeration arcElements() {
		return new GraphElementsByClass(elements, Arc.class);
	}
	/** Return an Enumeration object to run through all of the Relations in the Graph
	 * @see Relation
	 */
	public Enumeration relationElements() {
		return new GraphElementsByClass(elements, Relation.class);
	}
	/** Return an Enumeration object to run through all of the Nodes in the Graph
	 * @see Node
	 */
	public Enumeration nodeElements() {
		return new GraphElementsByClass(elements, Node.class);
	}
	/** Return an Enumeration object
	 * to run through all of the AbstractNodes in the Graph
	 * @see AbstractNode
	 * @see Node
	 */
	public Enumeration abstractNodeElements() {
		return new GraphElementsByClass(elements, AbstractNode.class);
	}
	/** Return an Enumeration object
	 * to run through all of the Constraints in the Graph
	 * @see Constraint
	 */
	public Enumeration constraintElements() {
		return new GraphElementsByClass(elements, Constraint.class);
	}

	/** Returns an Enumeration of Transmittances defined in the Graph.
	 * @see Transmittance
	 */
	public Enumeration transmittanceElements() {
		return new GraphElementsByClass(elements, Transmittance.class);
	}


	/** Returns a vector containing all the Nodes in the Graph
	 * which are not the end node of any Arc.
	 * @return Vector containing all the Nodes without incoming Arcs
	 * @see Node
	 */
	public Vector getExogenousNodes() {
		Vector result = getNodes();
		Enumeration e = arcElements();
		while (e.hasMoreElements()) {
			Arc a = (Arc)e.nextElement();
			AbstractNode ab = a.endNode;
			while (result.removeElement(ab));
		}
		return result;
	}
	public Vector getTransmittance(Node input, Node output) {
		Vector result = new Vector();
		// The two stacks are kept in step: arcStack holds one fewer entry than nodeStack, the arc
		// leading into each node after the first.
		Stack arcStack = new Stack();
		Stack nodeStack = new Stack();
		nodeStack.push(input);
		getTransmittance(nodeStack, arcStack, output, result);
		Enumeration e = result.elements();
		while (e.hasMoreElements()) {
			System.out.println(e.nextElement());
		}
		return result;
	}
	/** Depth-first search collecting every path of Nodes from the top
	 * of nodeStack to output.
	 */
	public void getTransmittance(Stack nodeStack
							, Stack arcStack
							, Node output
							, Vector result) {
		// The search is not limited by any depth; on a dense graph the number of simple paths, and
		// so the recursion, can grow very fast.
		AbstractNode thisNode = (AbstractNode)nodeStack.lastElement();
		if (thisNode == output) {
			// Paths are numbered from 1 in the order they are found.
			result.addElement(new TransmittancePath(this, nodeStack, arcStack, result.size()+1));
			return;
		}
		Enumeration e = thisNode.getOutputArcs(false).elements();
		while (e.hasMoreElements()) {
			Relation r = (Arc)e.nextElement();
			AbstractNode n = r.endNode;
			// Nodes already on the stack are skipped, so only simple paths are collected and
			// cycles cannot recurse forever; Constraints and other non-Node ends are not followed.
			if (!nodeStack.contains(n) && n instanceof Node) {
				nodeStack.push(n);
				arcStack.push(r);
				getTransmittance(nodeStack, arcStack, output, result);
				// Popping after the recursive call restores both stacks for the next sibling arc.
				arcStack.pop();
				nodeStack.pop();
			}
		}
	}

	/** Returns true if no arcs or nodes are selected.
	 * @return true if no elements selected
	 */
	public boolean isSelectionEmpty() {
		Enumeration e = elements.elements();
		while (e.hasMoreElements()) {
			if (((GraphElement)e.nextElement()).isSelected()) {
				return false;
			}
		}
		return true;
	}
	public void doubleClick(Point point) {
		// The operation is created only for what its constructor does; the reference is not kept.
		new Node.CreateNodeOperation(this, point);
	}
	/** Return true if no Arc ends at the given node.
	 */
	public boolean getExogenous(AbstractNode n) {
		Enumeration e = arcElements();
		while (e.hasMoreElements()) {
			Arc a = (Arc)e.nextElement();
			if (a.endNode == n) {
				return false;
			}
		}
		return true;
	}
	/** Replaces an arc with a new arc
	 */
	public void replaceArc(Arc a, Arc b, ChangeToGraph change) {
		// The old arc is removed and the new one added without a change, so only the single
		// replaceArc entry is recorded.
		remove(a, null);
		add(b, null);
		if (change != null) change.replaceArc(a, b);
		// Replacing an arc may add or break loops, so cached loops and every Transmittance are
		// recomputed.
		recalculateAll();
	}
	/** Select or deselect all the GraphElements.
	 */
	public void selectAll(boolean select) {

		Enumeration e = elements.elements();
		while (e.hasMoreElements()) {
			((GraphElement)e.nextElement()).select(select);
		}
	}
	/** select a Vector
	 * @see GraphElement
	 */
	public void select(Vector v, boolean select) {
		Enumeration e = v.elements();
		while (e.hasMoreElements()) {
			((GraphElement)e.nextElement()).select(select);
		}
	}
	/** Arcs from the start Node to the end Node.
	 * Start and end node could be the same
	 * @return Vector of Arcs between the start and end nodes
	 */
	public Vector getArcs(AbstractNode start, AbstractNode end) {
		Vector vector = new Vector();
		Enumeration e = arcElements();
		while (e.hasMoreElements()) {
			Relation r = (Arc)e.nextElement();
			if (r.getEndNode() == end && r.getStartNode() == start) vector.addElement(r);
		}
		return vector;
	}


	/** Returns a Vector of Arcs with this Node as end node.
	 * @return Vector of Arcs with this Node as end node
	 * @see Arc
	 */
	public Vector getInputArcs(AbstractNode node, boolean selfLoops) {
		Vector inputs = new Vector();
		Enumeration e = arcElements();
		while (e.hasMoreElements()) {
			Arc a = (Arc)e.nextElement();
			if (a.getEndNode() == node && (selfLoops || !a.isSelfLoop()))
				inputs.addElement(a);
		}
		return inputs;
	}
	/** Returns a Vector of Arcs with this Node as start node.
	 * @return Vector of Arcs with this Node as start node
	 * @see Arc
	 */
	public Vector getOutputArcs(AbstractNode node, boolean selfLoops) {
		Vector outputs = new Vector();
		Enumeration e = arcElements();
		while (e.hasMoreElements()) {
			Arc a = (Arc)e.nextElement();
			if (a.getStartNode() == node && (selfLoops || !a.isSelfLoop()))
				outputs.addElement(a);
		}
		return outputs;
	}

	/** Return a Vector with selected GraphElements
	 */
	public Vector getSelection() {
		Vector selection = new Vector();
		Enumeration e = elements.elements();
		while (e.hasMoreElements()) {
			GraphElement ge = (GraphElement)e.nextElement();
			if (ge.isSelected()) {
				selection.addElement(ge);
			}
		}
		return selection;
	}

	/** Starts a rubber-band selection; with shift held the
	 * selection is toggled instead of replaced.
	 */
	public Dragger mouseDown(final MouseEvent event) {
		final boolean toggle = event.isShiftDown();
		// Without shift the existing selection is cleared before the drag starts.
		if (!toggle) selectAll(false);
		return
			new Dragger() {
				Point topLeft = event.getPoint();
				// The selection at mouse-down is kept so that a toggle drag flips against that
				// starting state rather than the changing one.
				Vector selection = Graph.this.getSelection();

				public void drag( MouseEvent e) {
					// The rectangle spans the press point and the current point in any direction,
					// e.g. a press at 50,50 dragged to 10,20 gives x 10, y 20, width 40, height
					// 30.
					Rectangle rect = new Rectangle(topLeft);
					rect.add(e.getPoint());
					if (toggle) {
						Graph.this.getGraphCanvas().toggleAnts(rect, selection);
					}
					else {
						Graph.this.getGraphCanvas().selectAnts(rect);
					}
					Graph.this.repaint();
				}
				public void end( MouseEvent e) {
					// Clearing the marching ants ends the rubber band; the selection made during
					// the drag stays.
					Graph.this.getGraphCanvas().selectAnts(null);
					Graph.this.repaint();
				}
			};
	}
	/** Move all the selected AbstractNodes by the given offset.
	 */
	public void moveSelectionBy( int x, int y) {
		Enumeration e = abstractNodeElements();
		while (e.hasMoreElements()) {
			AbstractNode abstractNode = (AbstractNode)e.nextElement();
			if (abstractNode.isSelected()) {
				abstractNode.moveBy( x, y);
			}
		}
	}
	/** Delete selected GraphElements.
	 */
	public void deleteSelection() {
		// The selection is copied first because remove() deselects and alters elements while it is
		// iterated.
		Vector selection = getSelection();
		// All removals share one change so the deletion is treated as one step labelled "Delete".
		ChangeToGraph change = new ChangeToGraph(this) {
			public String getText() { return "Delete"; }
		};
		Enumeration e = selection.elements();
		while (e.hasMoreElements()) {
			remove((GraphElement)e.nextElement(), change);
		}
	}

	private class NewNodeMenuListener implements ActionListener {
		private Point clickPoint;
		NewNodeMenuListener(Point c) {
			clickPoint = c;
		}
		public void actionPerformed(ActionEvent e) {
			new Node.CreateNodeOperation(Graph.this, clickPoint);
		}
	}

	public void optionsMenu(PopupMenu popup, MouseEvent event) {
		// True when something is selected; it enables "Deselect all".
		final boolean anySelected = !isSelectionEmpty();

		popup.add(new MenuItem("New Node")).addActionListener(new NewNodeMenuListener(event.getPoint()));

		popup.addSeparator();

		undoList.operationsMenu( popup, event);

		popup.addSeparator();

		deleteCommand.addToMenu( popup);

		popup.addSeparator();

		popup.add(new MenuItem("Select all", new MenuShortcut( KeyEvent.VK_A)))
			.addActionListener(
				new ActionListener() { public void actionPerformed( ActionEvent e) { selectAll(true); }});
		MenuItem deselect;
		popup.add(deselect = new MenuItem("Deselect all", new MenuShortcut( KeyEvent.VK_D)))
			.addActionListener(
				new ActionListener() { public void actionPerformed( ActionEvent e) { selectAll(false); }});
		deselect.setEnabled(anySelected);

		popup.addSeparator();

		graphCanvas.showHideLoopsCommand.addToMenu(popup);

		popup.addSeparator();

		reversePathCommand.addToMenu(popup);

	}

	/** Add a GraphElement
	 * @param change If not null, passed on to the GraphElement.
	 *                       Also used with UndoList
	 * @see GraphElement
	 * @see UndoList
	 */
	public void add(GraphElement graphElement, ChangeToGraph change) {
		// The element is in the list before adding() runs, so the callback sees itself in the
		// graph.
		elements.addElement(graphElement);
		graphElement.adding(this, change);
		if (change != null) change.addElement(graphElement);
		repaint();
	}

	/** Remove a GraphElement
	 * @param change If not null, passed on to the GraphElement.
	 *                       Also used with UndoList
	 * @see GraphElement
	 * @see UndoList
	 */
	public void remove(GraphElement graphElement, ChangeToGraph change) {
		// Removing an element that is not in the graph does nothing, so removing twice is
		// harmless.
		if (elements.contains(graphElement)) {
			// Deselecting while the element is still in the graph lets select() reach getGraph()
			// and update command state.
			graphElement.select(false);
			elements.removeElement(graphElement);
			graphElement.removing( this, change);
			if (change != null) change.removeElement(graphElement);
			repaint();
		}
	}

	/** Returns an enumeration object for the graph elements
	 * list, sorted back to front so that arcs are below nodes.
	 */
	public Enumeration backToFrontElements() {
		return new GraphElementsBackToFront(elements);
	}

	/** returns true if a Transmittance exists between the given Nodes
	 */
	public boolean existsTransmittance(Node input, Node output) {
		Enumeration e = transmittanceElements();
		while (e.hasMoreElements()) {
			Transmittance t = (Transmittance)e.nextElement();
			if (t.startNode == input && t.endNode == output) return true;
		}
		return false;
	}
	/** Passes the change on to the LoopList
	 * and recalculates every Transmittance.
	 */
	public void arcStrengthChanged(Arc arc) {
		loopList.arcStrengthChanged(arc);
		Enumeration e = transmittanceElements();
		while (e.hasMoreElements()) {
			((Transmittance)e.nextElement()).recalculate();
		}
	}

	public void selectionChanged(boolean select) {
		// The select flag covers the element that has just become selected.
		deleteCommand.setEnabled(select || !isSelectionEmpty());
		// This rebuilds the path and prints its diagnostics on every selection change.
		Vector reversePathArcs = getReversalPath();
		reversePathCommand.setEnabled(reversePathArcs != null);
	}
	public void recalculateAll() {
		loopList.invalidate();
		Enumeration e = transmittanceElements();
		while (e.hasMoreElements()) {
			((Transmittance)e.nextElement()).recalculate();
		}
	}

	/** Orders the selected Arcs into a single path,
	 * or returns null if they do not form one.
	 */
	public Vector getReversalPath() {
		Vector selectedArcs = new Vector();
		Enumeration e = elements.elements();
		while (e.hasMoreElements()) {
			GraphElement g = (GraphElement)e.nextElement();
			if (g.isSelected() && g instanceof Arc)
				selectedArcs.addElement(g);
		}
		if (selectedArcs.size() == 0) {
			System.out.println( "No arcs selected");
			return null;
		}

		Vector reversed = new Vector();
		Arc a, b;
		a = (Arc)selectedArcs.firstElement();
	
		// The first arc's start is remembered so the forward walk can detect a path that closes
		// into a full loop.
		AbstractNode start = a.startNode;
		Vector nodes = new Vector();
		nodes.addElement(a.endNode);
		reversed.addElement(a);
		selectedArcs.removeElement(a);

		// Forward walk: repeatedly append a selected arc that starts where the path currently
		// ends.
		for (;;) {
			e = selectedArcs.elements();
			boolean match = false;
			while (e.hasMoreElements()) {
				b = (Arc)e.nextElement();
				if (a.endNode == b.startNode) {
					selectedArcs.removeElement(b);
					reversed.addElement(b);
					a = b;
					match = true;
					// Returning to the start is accepted only when it uses the last selected arc;
					// the walk then stops as a closed loop.
					if (a.endNode == start) {
						if (selectedArcs.size() > 0) {
							System.out.println("Path leads into loop");
							return null;
						}
						System.out.println("We have a loop");
						match = false;
					}
					else if (nodes.contains(a.endNode)) {
						System.out.println("Path leads into loop");
						return null;
					}
					else {
						nodes.addElement(a.endNode);
					}
					break;
				}
			}
			if (!match) break;
		}
		// Extend the path backwards from its first arc.
		a = (Arc)reversed.firstElement();
		// Backward walk: repeatedly prepend a selected arc that ends where the path currently
		// begins.
		for (;;) {
			e = selectedArcs.elements();
			boolean match = false;
			while (e.hasMoreElements()) {
				b = (Arc)e.nextElement();
				if (a.startNode == b.endNode) {
					selectedArcs.removeElement(b);
					reversed.insertElementAt(b, 0);
					if (nodes.contains(b.endNode)) {
						System.out.println("Path leads into loop");
						return null;
					}
					nodes.addElement(b.endNode);
					a = b;
					match = true;
					break;
				}
			}
			if (!match) break;
		}
		// Arcs left over are not connected to the path found, e.g. two separate chains.
		if (selectedArcs.size() > 0) {
			System.out.println( "Arcs form more than 1 path");
			return null;
		}
		System.out.println("Reverse route :");
		e = reversed.elements();
		while (e.hasMoreElements()) {
			a = (Arc)e.nextElement();
			System.out.println(new StringBuffer("(")
							.append(a.startNode).append(" - ").append(a.endNode)
							.append(")").append(a.getStrength()).toString());
		}
		return reversed;
	}	

	
	public static class DeleteCommand extends Command {
		private Graph g;
		public DeleteCommand(Graph gr) {
			// The command starts disabled; selectionChanged enables it.
			super(false);
			g = gr;
		}
		protected void doExecute() { g.deleteSelection(); }
		public String getName() {
			return( getEnabled() ? "Delete Selection" : "Delete (nothing selected)");
		}
		public String getShortName() { return "Delete"; }
	}

	public static class ReversePathCommand extends Command {
		private Graph g;
		public ReversePathCommand(Graph gr) {
			super(false);
			g = gr;
		}
		protected void doExecute() {
			// This relies on the command being enabled only when a path exists; a null path would
			// fail here.
			Vector path = g.getReversalPath();
			Arc a = (Arc)path.lastElement();
			// The last arc is taken off and the rest of the path is passed to it for adjustment.
			path.removeElement(a);
			a.reverseAdjust( path);
		}
		public String getName() { return( "Reverse Path" ); }
	}
}

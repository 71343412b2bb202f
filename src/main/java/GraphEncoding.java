import java.util.Enumeration;
import java.util.Vector;

/** Ways to encode a Graph object.
 * Derived classes handle different methods of encoding.
 *
 * @see GraphElement
 * @see Node
 * @see Constraint
 * @see Arc
 */
public abstract class GraphEncoding {
	/** Temporary list of all nodes,
	 * in order encountered during encoding or decoding.
	 * Used to store and retrieve the nodes at the ends of Arcs.
	 */
	Vector nodes;

	/** One of the basic get methods that must be overriden
	 * to handle particular encoding methods
	 */
	public abstract int getWholeNumber();
	public abstract int getInteger();
	public abstract double getAngle();
	public abstract String getString();
	public abstract double getDouble();

	/** One of the basic put methods that must be overriden
	 * to handle particular encoding methods
	 */
	public abstract void putWholeNumber( int wholeNumber);
	public abstract void putInteger(int integer);
	public abstract void putAngle(double angle);
	public abstract void putString(String string);
	public abstract void putDouble(double value);

	/**
	 * Indexes count Nodes first, then Constraints, in the order they were decoded or encoded.
	 */
	public AbstractNode getNode(int index) {
		return (AbstractNode)nodes.elementAt(index);
	}

	public int getNodeIndex(AbstractNode n) throws IllegalArgumentException {
		int rv = nodes.indexOf(n);
		if (rv == -1) throw new IllegalArgumentException();
		return rv;
	}

	/** Load a Graph from this encoder
	 * @see Graph
	 */
	public void load(Graph graph) {
		// Nodes and constraints are read before arcs, so every arc can find its end nodes by index
		// in the list.
		nodes = new Vector();
		int n = getWholeNumber();
		for (int i=0; i<n; i++) {
			Node node = Node.decode(this, graph);
			// Each element is added without a change, so loading is not recorded for undo.
			graph.add(node, null);
			nodes.addElement(node);
		}
		n = getWholeNumber();
		for (int i=0; i<n; i++) {
			Constraint c = Constraint.decode(this, graph);
			graph.add(c, null);
			nodes.addElement(c);
		}
		n = getWholeNumber();
		for (int i=0; i<n; i++) {
			graph.add(Arc.createFromEncoding(this, graph), null);
		}
	}

	/** Save the graph using this encoder
	 * @see Graph
	 */
	public void save(Graph graph) {
		nodes = new Vector();
		// Each section is preceded by its count; the enumeration is run once to count and again to
		// write.
		putWholeNumber(countEnumeration(graph.nodeElements()));
		Enumeration e = graph.nodeElements();
		while (e.hasMoreElements()) {
			Node n = (Node)e.nextElement();
			nodes.addElement(n);
			n.encode(this);
		}
		putWholeNumber(countEnumeration(graph.constraintElements()));
		e = graph.constraintElements();
		while (e.hasMoreElements()) {
			Constraint c = (Constraint)e.nextElement();
			// Constraints follow Nodes in the index list, matching the order load() rebuilds.
			nodes.addElement(c);
			c.encode(this);
		}
		putWholeNumber(countEnumeration(graph.arcElements()));
		e = graph.arcElements();
		while (e.hasMoreElements()) {
			Arc a = (Arc)e.nextElement();
			a.encode(this);
		}
	}

	public abstract String getEncoding();
	/** Number of elements in the Enumeration
	 */
	public static int countEnumeration(Enumeration e) {
		// This consumes the Enumeration; a fresh one is needed to read the elements afterwards.
		int n = 0;
		while (e.hasMoreElements()) {
			e.nextElement();
			n++;
		}
		return n;
	}
}

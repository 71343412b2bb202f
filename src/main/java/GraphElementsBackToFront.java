/*
 * Walks the shared element Vector once per class, in the order Arc, Transmittance, Constraint,
 * Node, switching pass when one runs dry.
 */
import java.util.Enumeration;
import java.util.Vector;

/** Enumerates Arcs, then Transmittances, Constraints and Nodes.
 */
public class GraphElementsBackToFront implements Enumeration
{
	Enumeration e;
	Vector v;
	/**
	 * Starts at 0 for the Arc pass; nextLevel raises it to 1, 2 and 3, and after 3 it reports that
	 * no passes remain.
	 */
	int level;

	public GraphElementsBackToFront(Vector elements) {
		e = new GraphElementsByClass(elements, Arc.class);
		v = elements;
	}
	public boolean hasMoreElements() {
		if (e.hasMoreElements() || (nextLevel() && hasMoreElements())) return(true);
		return(false);
	}
	public boolean nextLevel() {
		switch (++level) {
		case 1:
			e = new GraphElementsByClass(v, Transmittance.class);
			return true;
		case 2:
			e = new GraphElementsByClass(v, Constraint.class);
			return true;
		case 3:
			e = new GraphElementsByClass(v, Node.class);
			return true;
		default:
			return false;
		}
	}

	public Object nextElement() {
		Object rv = e.nextElement();
		// A null here means the current pass is exhausted, because the underlying enumeration
		// returns null rather than throwing once it has no more elements.
		if (rv == null) {
			if (nextLevel()) {
				return nextElement();
			}
			return null;
		}
		return rv;
	}
}

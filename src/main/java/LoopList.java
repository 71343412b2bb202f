/*
 * Finds the graph's loops, the sets of mutually non-touching loops, and the determinant built from
 * them. The getters recompute whenever the valid flag is false; invalidate clears that flag and
 * notifies observers. Recomputing runs a depth-first search, enumerates the groups by size, and
 * sums their signed strengths.
 */
import java.util.Enumeration;
import java.util.Observable;
import java.util.Stack;
import java.util.Vector;

public class LoopList extends Observable {
	
	public LoopList(Graph graph) {
		this.graph = graph;
	}
	
	public void arcStrengthChanged(Arc arc) {
		invalidate();
	}
	
	public void invalidate() {
		valid = false;
		setChanged();
		notifyObservers();
	}
	
	public Vector getLoops() {
		if (!valid)
			calcLoops();
		return loops;
	}
	
	public Vector getLoopGroups() {
		if (!valid)
			calcLoops();
		return loopGroups;
	}
	
	private void calcLoops() {
		Vector fromNodes = graph.getExogenousNodes();
		String prefix = "Exogenous Nodes: ";
		Enumeration e;
		e = fromNodes.elements();
		while (e.hasMoreElements()) {
			System.out.print(prefix);
			System.out.print(e.nextElement().toString());
			prefix = ", ";
		}
		System.out.println(".");
		
		Stack path;
		Stack arcPath;
		path = new Stack();
		arcPath = new Stack();
		
		
		Vector toNodes = graph.getNodes();
		loops = new Vector();
		e = graph.nodeElements();
		while (e.hasMoreElements()) {
			AbstractNode node = (AbstractNode)e.nextElement();
			// getLoops removes each node from toNodes after exploring it, so a node reached by an
			// earlier search is not used as a start node again.
			if (toNodes.contains(node)) {
				arcPath.removeAllElements();
				path.removeAllElements();
				path.addElement(node);
				getLoops(path, arcPath, toNodes, loops);
			}
		}
		loopGroups = findNonTouchingLoopCombinations(loops);
		calcSystemDeterminant();
	}
	
	/**
	 * Depth-first search: path holds the nodes from the start node and arcPath the arcs between
	 * them. Each push is matched by a pop, so both stacks return to their entry state. An arc back
	 * to a node on the path closes a loop from that node's position. A duplicate loop, equal by
	 * arc set, is built and then dropped. Loops are numbered from 1 in order of discovery.
	 */
	public void getLoops(Stack path, Stack arcPath, Vector toNodes, Vector loops) {
		AbstractNode node = (AbstractNode)path.peek();
		Vector outputArcs = graph.getOutputArcs(node, true);
		Enumeration e = outputArcs.elements();
		while (e.hasMoreElements()) {
			Arc arc = (Arc)e.nextElement();
			AbstractNode nextNode = arc.endNode;
			int pos = path.indexOf(nextNode);
			arcPath.push(arc);
			if (pos >= 0) {	// found a loop
				Loop loop = new Loop(path, arcPath, pos, loops.size() + 1);
				if (!loops.contains(loop)) {
					loops.addElement(loop);
				}
			}
			else {
				path.push(nextNode);
				getLoops(path, arcPath, toNodes, loops);
				path.pop();
			}
			arcPath.pop();
		}
		toNodes.removeElement(node);
	}

	private Vector findNonTouchingLoopCombinations(Vector circuits) {
		Vector rv = new Vector();
		int maxLoops = circuits.size();
		// Sizes start at 0, so the first group is the empty one. For loops L1, L2, L3 where only
		// L1 and L2 touch, this gives {}, {L1}, {L2}, {L3}, {L1, L3} and {L2, L3}.
		for (int i = 0; i <= maxLoops; i++) {
			findNonTouchingLoopCombinations(circuits, new Vector(maxLoops), 0, i, rv);
		}
		return rv;
	}

	private void findNonTouchingLoopCombinations(Vector circuits, Vector circuit,
	 		int from, int loopsLeft, Vector accumulator) {
		if (loopsLeft == 0) {
			LoopGroup group = new LoopGroup(circuit);
			accumulator.addElement(group);
			return;
		}
		// The bound leaves enough later loops to fill the remaining places. Indices only rise, so
		// each set is produced once.
		for (int i = from; i <= circuits.size() - loopsLeft; i++) {
			Loop c = (Loop)circuits.elementAt(i);
			boolean touches = false;
			Enumeration e = circuit.elements();
			while (e.hasMoreElements()) {
				Loop d = (Loop)e.nextElement();
				if (d.touches(c)) {
					touches = true;
					break;
				}
			}
			if (!touches) {
				Vector newCircuit = (Vector)circuit.clone();
				newCircuit.addElement(c);
				findNonTouchingLoopCombinations(circuits, newCircuit, i+1, loopsLeft-1, accumulator);
			}
		}
	}
	
	public void calcSystemDeterminant() {
		Vector terms = new Vector();
		Enumeration e = loopGroups.elements();
		while (e.hasMoreElements()) {
			LoopGroup group = (LoopGroup)e.nextElement();
			Expression strength = group.getStrength();
			if (group.isNegative())
				strength = new Negative(strength);
			terms.addElement(strength);
		}

		determinant = Expression.add(terms).simplify();
	}
	
	public Expression getDeterminant() {
		return determinant;
	}

	Graph				graph;
	Vector				loops;
	Vector				loopGroups;
	Expression			determinant;
	boolean				valid;
}

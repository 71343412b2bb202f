/*
 * Describes one closed cycle found by the loop search. The constructor copies the tail of the
 * current node and arc paths, multiplies the arc gains into a simplified strength, and builds the
 * labels shown in the loop window. Equality compares arc sets, so a cycle reached from different
 * start nodes counts once. The touches methods test for shared nodes, which the search for
 * non-touching groups needs.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Label;
import java.util.Enumeration;
import java.util.Vector;

public class Loop extends Route {

	/**
	 * Expects allArcs to be at least as long as allNodes, with arc i leaving node i. For example,
	 * path [A, B, C], arcs [A→B, B→C, C→B] and firstIndex 1 keep nodes [B, C] and arcs [B→C, C→B].
	 */
	public Loop(Vector allNodes, Vector allArcs, int firstIndex, int index) {
		Vector gains = new Vector();
		nodes = new Vector(allNodes.size() - firstIndex);
		arcs = new Vector(allNodes.size() - firstIndex);
		
		for (int i = firstIndex; i < allNodes.size(); i++) {
			Arc arc = (Arc)allArcs.elementAt(i);
			nodes.addElement(allNodes.elementAt(i));
			arcs.addElement(arc);
			gains.addElement(arc.getStrength());
		}
		strength = Expression.multiply(gains).simplify();
		strengthComponent = new Label(strength.toString(), Label.RIGHT);

		this.index = index;
		StringBuffer s = new StringBuffer("( ");
		Enumeration e = nodes.elements();
		while (e.hasMoreElements()) {
			s.append(e.nextElement().toString())
			 .append(" - ");
		}		 
		// Repeats the first node to close the text, giving "( B - C - B )".
		s.append(nodes.firstElement().toString())
		 .append(" )");
		stringVal = s.toString();
		nameComponent = new Label(new StringBuffer("Loop ").append(index).toString());
		descComponent = new Label(stringVal, Label.CENTER);
		signComponent = new Label("-", Label.CENTER);
	}

	public boolean equals(Object o) {
		if (!(o instanceof Loop))
			return false;
		Loop c = (Loop)o;
		if (c.arcs.size() != arcs.size())
			return false;
		Enumeration e = c.arcs.elements();
		while (e.hasMoreElements()) {
			if (!arcs.contains(e.nextElement()))
				return false;
		}
		return true;
	}
	
	public boolean touches(Loop loop) {
		Enumeration e = loop.nodes.elements();
		while (e.hasMoreElements()) {
			if (nodes.contains(e.nextElement()))
				return true;
		}
		return false;
	}

	public String toString() {
		return stringVal;
	}

	public Expression getStrength() {
		return strength;
	}
	
	public boolean touches(Node node) {
		return nodes.contains(node);
	}
	
	public void highlight(boolean on) {
		Color c = on ? Color.yellow : Color.white;
		nameComponent.setBackground(c);
		descComponent.setBackground(c);
		strengthComponent.setBackground(c);
		signComponent.setBackground(c);
		highlightOnGraph(on);
	}

	String stringVal;
	int index;
	
	Expression strength;
	
	Component nameComponent;
	Component descComponent;
	Component signComponent;
	Component strengthComponent;
}

import java.awt.Color;
import java.awt.Component;
import java.awt.Label;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;
import java.util.Vector;

/** A Route connecting the source and destination Node of a Transmittance. */
public class TransmittancePath extends Route implements MouseListener {

	/**
 	 * A vector of all LoopGroup's that do not touch the TransmittancePath. Should only be used after getCofactor has been called, or the vector might
 	 * contain slightly more groups than necessary. 
 	 * @see TransmittancePath#getCofactor
 	 */
	Vector nonTouchingLoops = new Vector();
	
	/** A string representation of the path used when drawing it to a table. This is created here to speed up drawing. */
	String stringVal;

	/** The path's strength used when drawing it to a table. This is created here to speed up drawing. */
	Expression strength;
	/** The cofactors of the route.  This is created here to speed up drawing. */
	Expression cofactor;
	
	/** The Component used to display the name of the path. */
	Component nameComponent;
	/** The Component used to display the sequence of Nodes taken by the path. */
	Component routeComponent;
	/** The Component used to display the strength of the path. */
	Component strengthComponent;
	/** The Component used to display the combined cofactors. */
	Component cofactorComponent;
	
	public TransmittancePath(Graph graph, Vector nodes, Vector arcs, int pathNumber) {
		// The lists are cloned so later changes by the caller do not alter this path.
		this.nodes = (Vector)nodes.clone();
		this.arcs = (Vector)arcs.clone();
		
		StringBuffer s = new StringBuffer();
		String delimiter = "";
		Enumeration e = nodes.elements();
		while (e.hasMoreElements()) {
			s.append(delimiter).append(e.nextElement());
			delimiter = " - ";
		}
		stringVal = s.toString();
		
		Vector strengthList = new Vector();
		Enumeration e2 = arcs.elements();
		while (e2.hasMoreElements()) {
			strengthList.addElement(((Arc)e2.nextElement()).getStrength());
		}
		// The path strength is the product of the strengths of all its arcs.
		strength = Expression.multiply(strengthList);

		// The cofactor must be computed before its label is built below.
		getCofactor(graph.loopList.getLoops(),graph.loopList.getLoopGroups());
		
		nameComponent = new Label("Path "+pathNumber);
		routeComponent = new Label(this.toString(),Label.CENTER);
		strengthComponent = new Label(this.strength.toString(),Label.CENTER);
		cofactorComponent = new Label(this.cofactor.toString(),Label.CENTER);

		nameComponent.addMouseListener(this);
		routeComponent.addMouseListener(this);
		strengthComponent.addMouseListener(this);
		cofactorComponent.addMouseListener(this);
	}

	public String toString() {
		return stringVal;
	}

	public Expression getStrength() {
		return strength;
	}

	/** 
 	 * Calculate the cofactors. Loops that touch the route are removed from the loopGroups, and all products of the loops that belong are found
 	 * and added. 
 	 * @param loopList A vector of all loops in the graph.
 	 * @param loopGroupList A vector of all loop groups in the graph.
 	 * @return An expression of the sum of all remaining cofactors.
 	 */
	public Expression getCofactor(Vector loopList, Vector loopGroupList) {
		Vector belongingLoops = new Vector();
		// The list is cleared so that repeated calls do not collect duplicate groups.
		nonTouchingLoops.removeAllElements();
		for (Enumeration e=loopList.elements(); e.hasMoreElements();) {
			Loop loop = (Loop)e.nextElement();
			// Touching loops are gathered so each group can exclude them from its cofactor term.
			if (touches(loop)) {
				belongingLoops.addElement(loop);
			}
		}
		Vector cofactorList = new Vector();
		for (Enumeration e = loopGroupList.elements(); e.hasMoreElements();) {
			LoopGroup group = (LoopGroup)e.nextElement();
			Expression subCofactor = group.getCofactorStrength(belongingLoops);
			// A null result leaves the group out of both the sum and the highlight list.
			if (subCofactor != null) {
				cofactorList.addElement(subCofactor);
				nonTouchingLoops.addElement(group);
			}
		}
		cofactor = Expression.add(cofactorList);
		return cofactor;
	}

	/** Return true if the TransmittancePath touches the Loop. */	
	public boolean touches(Loop loop) {
		Enumeration e = nodes.elements();
		// A loop through both end nodes touches the path.
		if (loop.touches((Node)nodes.firstElement()) && loop.touches((Node)nodes.lastElement())) {
			return true;
		}
		// The first node is skipped, so only a loop through a later node counts as touching.
		if (e.hasMoreElements()) e.nextElement();
		while (e.hasMoreElements()) {
			if (loop.touches((Node)e.nextElement())) return true;
		}
		return false;
	}

	// MouseListener interface
	public void mouseClicked(MouseEvent e) {
		if (e.getClickCount() == 2) selectOnGraph();
	};
	public void mouseEntered(MouseEvent e) {
		highlight(true);
	};
	public void mouseExited(MouseEvent e) {
		highlight(false);
	};
	public void mousePressed(MouseEvent e) {};
	public void mouseReleased(MouseEvent e) {};

	/** Hightlight or unhighlight the TransmittancePath and all belonging components when the mouse is in/out. */
	public void highlight(boolean h) {
		Color c = h ? Color.yellow : Color.white;
		nameComponent.setBackground(c);
		strengthComponent.setBackground(c);
		routeComponent.setBackground(c);
		cofactorComponent.setBackground(c);
		
		highlightOnGraph(h);
	}
	
	/** Hightlight all the components (arcs, nodes and loops) that the path touches. */
	public void highlightOnGraph(boolean h) {
		super.highlightOnGraph(h);
		// The non-touching loop groups are highlighted too, so the cofactor's terms show on the
		// graph.
		for (Enumeration e=nonTouchingLoops.elements(); e.hasMoreElements();) {
			LoopGroup group = (LoopGroup)e.nextElement();
			group.highlight(h);
		}
	}
}

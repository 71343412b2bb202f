/*
 * Stands for a set of mutually non-touching loops and its term in the determinant. The term is the
 * product of the loop gains, negated when the set holds an odd number of loops; the empty set
 * gives the constant 1. The constructor builds or borrows the labels for one table row. Hovering
 * over those labels highlights the group's loops, and double-clicking a single-loop group selects
 * that loop on the graph.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Label;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;
import java.util.Vector;

public class LoopGroup implements MouseListener {
	public LoopGroup(Vector theLoops) {
		loops = theLoops;
		// An empty group gets a blank name, no description, a "+" sign, a strength label made from
		// the constant 1.0, and no mouse listeners.
		if (loops.size() == 0)
			nameComponent = new Label("");
		if (loops.size() > 1) {
			// For loops numbered 1, 3 and 4, the name reads "Non-touching loops (1, 3 and 4)".
			StringBuffer s = new StringBuffer("Non-touching loops (");
			switch(loops.size()) {
				case 0:
					break;
				case 1:
					s.append(((Loop)loops.elementAt(loops.size()-1)).index);
					break;
				case 2:
					s.append(((Loop)loops.elementAt(loops.size()-2)).index)
					 .append(" and ")
					 .append(((Loop)loops.elementAt(loops.size()-1)).index);
					break;
				default:
					for (int i = 0; i < loops.size() - 2; i++) {
						 s.append(((Loop)loops.elementAt(i)).index).append(", ");
					}
					s.append(((Loop)loops.elementAt(loops.size()-2)).index)
					 .append(" and ")
					 .append(((Loop)loops.elementAt(loops.size()-1)).index);
					break;
			}
			s.append(")");
			nameComponent = new Label(s.toString());
		}
		if (loops.size() == 1) {
			Loop loop = (Loop)loops.firstElement();
			nameComponent = loop.nameComponent;
			descComponent = loop.descComponent;
			strengthComponent = loop.strengthComponent;
			signComponent = loop.signComponent;
		}
		else {
			strengthComponent = new Label(getStrength().toString(), Label.RIGHT);
			signComponent = new Label(loops.size() % 2 == 0 ? "+" : "-", Label.CENTER);
		}
		if (!loops.isEmpty()) {
			nameComponent.addMouseListener(this);
			if (descComponent != null)
				descComponent.addMouseListener(this);
			signComponent.addMouseListener(this);
			strengthComponent.addMouseListener(this);
		}
	}
	
	public Component getAsComponent() {
		return nameComponent;
	}

	public void mouseClicked(MouseEvent e) {
		if (e.getClickCount() == 2)
			if (loops.size() == 1)
				((Loop)loops.firstElement()).selectOnGraph();
	}

	public void mousePressed(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
		highlight(true);
	}

	public void mouseExited(MouseEvent e) {
		highlight(false);
	}

	public void highlight(boolean on) {
		Color c = on ? Color.cyan : Color.white;
		// Each loop is highlighted first. A single-loop group shares the loop's own labels, so the
		// cyan set below replaces the loop's yellow.
		if (loops.size() >= 1) {
			Enumeration e = loops.elements();
			while (e.hasMoreElements()) {
				Loop loop = (Loop)e.nextElement();
				loop.highlight(on);
			}
		}
		nameComponent.setBackground(c);
		if (descComponent != null)
			descComponent.setBackground(c);
		strengthComponent.setBackground(c);
		signComponent.setBackground(c);
	}
	
	public boolean isNegative() {
		if (loops.size() % 2 == 1)
			return true;
		return false;
	}
	
	public Expression getStrength() {
		switch (loops.size()) {
		case 0:
			return new Constant(1.0);
		case 1:
			return ((Loop)loops.firstElement()).getStrength();
		default:
			Vector strengths = new Vector();
			Enumeration e = loops.elements();
			while (e.hasMoreElements()) {
				strengths.addElement(((Loop)e.nextElement()).getStrength());
			}
			return Expression.multiply(strengths);
		}
	}
	
	/**
	 * Returns null when any of theLoops is in this group, matched by Loop.equals on arc sets.
	 * Otherwise it returns the signed strength, e.g. -(a*b*c) for three loops with gains a, b and
	 * c.
	 */
	public Expression getCofactorStrength(Vector theLoops) {
		Enumeration e = theLoops.elements();
		while (e.hasMoreElements()) {
			Object loop = e.nextElement();
			if (loops.contains(loop)) {
				return null;
			}
		}
		if (isNegative()) {
			return new Negative(getStrength());
		}
		else
			return getStrength();
	}
	
	

	Vector loops;
	
	Component nameComponent;
	Component descComponent;
	Component signComponent;
	Component strengthComponent;
}

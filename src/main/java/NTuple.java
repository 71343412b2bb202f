/*
 * Base for expressions built from a list of sub-expressions. Equality treats the items as a
 * multiset and requires the same subclass. clone copies the list but shares the items. The helpers
 * simplify each item in place and flatten nested tuples of the same subclass.
 */
import java.util.Enumeration;
import java.util.Vector;

public abstract class NTuple extends Expression {
	Vector items;

	public NTuple() {
		items = new Vector();
	}

	public NTuple(Vector items) {
		this.items = items;
	}

	/**
	 * The exact class must match, so two tuples of different subclasses holding the same items are
	 * unequal.
	 */
	public boolean equals(Object o) {
		if (o.getClass() != getClass())
			return false;
		NTuple s = (NTuple)o;
		if (s.items.size() != items.size())
			return false;
		// compare each item with the remaining items of s, removing the first match; an item
		// without a match leaves one of s unused
		Vector unusedElements = (Vector)s.items.clone();
		Enumeration e = items.elements();
		while (e.hasMoreElements()) {
			Expression term = (Expression)e.nextElement();
			Enumeration f = unusedElements.elements();
			while (f.hasMoreElements()) {
				Expression term2 = (Expression)f.nextElement();
				if (term.equals(term2)) {
					unusedElements.removeElement(term2);
					break;
				}
			}
		}
		return unusedElements.isEmpty();
	}
	
	
	public Object clone() {
		Object o = super.clone();
		((NTuple)o).items = new Vector();
		Enumeration e = items.elements();
		while (e.hasMoreElements()) {
			((NTuple)o).items.addElement(e.nextElement());
		}
		return o;
	}

	public void simplifyAll() {
		int i = 0;
		Enumeration e = ((Vector)items.clone()).elements();
		while (e.hasMoreElements()) {
			items.setElementAt(
				((Expression)e.nextElement()).simplify(), i);
			i++;
		}
	}
	
	/**
	 * Flattens one level only. For example, a tuple holding a, a same-class tuple of b and c, and
	 * d becomes one tuple holding a, b, c and d.
	 */
	public void combineInnerItems() {
		Vector newItems = new Vector();
		Enumeration e = items.elements();
		while (e.hasMoreElements()) {
			Expression term = (Expression)e.nextElement();
			if (term.getClass() == getClass()) {
				Enumeration f = ((NTuple)term).items.elements();
				while (f.hasMoreElements())
					newItems.addElement(f.nextElement());
			}
			else
				newItems.addElement(term);
		}
		items = newItems;
	}
}

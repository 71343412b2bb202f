import java.util.Enumeration;
import java.util.Vector;

/** Enumeration over the objects of a Vector accepted by valid()
 */
public abstract class  GraphElementEnumeration implements Enumeration {
	Enumeration e;
	Object next;

	/**
	 * @param elements Vector of GraphElement objects. Only
	 * those accepted by valid() are returned.
	 */
	public GraphElementEnumeration(Vector elements) {
		// The first element is not fetched here; subclasses must call scan() once their valid()
		// can run.
		e = elements.elements();
	}

	public boolean hasMoreElements() {
		// A null entry in the Vector ends the enumeration early, since null marks that nothing is
		// left.
		return next==null ? false : true;
	}

	public Object nextElement() {
		Object rv = next;
		scan();
		return rv;
	}

	/** Set the next element in objects
	 */
	public void scan() {
		while (true) {
			if (!e.hasMoreElements()) {
				next = null;
				break;
			}
			else {
				next = e.nextElement();
				if (valid(next)) break;
			}
		}
	}

	/** Decides whether a particular object
	 * should be included in the Enumeration.
	 */
	abstract boolean valid(Object o);
}

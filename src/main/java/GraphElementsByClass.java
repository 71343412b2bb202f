import java.util.Vector;

/** Return an Enumeration of all the objects of a set class
 */
public class GraphElementsByClass extends GraphElementEnumeration {
	final Class myClass;
	/**
	 * @param elements Vector of GraphElement objects. Only
	 * those that are an instanceof the specified class are returned.
	 * @param goal Class object for the class required
	 */
	public GraphElementsByClass(Vector elements, Class goal) {
		super(elements);
		myClass = goal;
		// scan() is called only after myClass is set, because valid() uses it.
		scan();
	}
	boolean valid(Object o) {
		return((myClass.isInstance(o)));
	}
}

import java.util.Enumeration;
import java.util.Vector;

public class Route {
    // used as a utility class to show how a bunch of arcs & nodes
    // are connected together as a path.

    Vector nodes, arcs;

    public void highlightOnGraph(boolean onoff) {
        for (Enumeration en = arcs.elements();
             en.hasMoreElements();)
            ((Arc)en.nextElement()).setHighlight(onoff);
        for (Enumeration en = nodes.elements();
             en.hasMoreElements();)
            ((Node)en.nextElement()).setHighlight(onoff);
    }

    public Graph getGraph() {
        // Requires at least one node; an empty route throws here.
        return ((GraphElement)nodes.firstElement()).getGraph();
    }

    public void selectOnGraph() {
        // Set Selection for each of the arcs/nodes in this route...
        getGraph().selectAll(false);
        for (Enumeration en = arcs.elements();
             en.hasMoreElements();)
            ((Arc)en.nextElement()).select(true);
        for (Enumeration en = nodes.elements();
             en.hasMoreElements();)
            ((Node)en.nextElement()).select(true);
    }

}

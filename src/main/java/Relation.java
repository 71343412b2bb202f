/**
 * Graph element linking a start node to an end node under a parent element; only the end node has
 * a setter.
 */
public class Relation extends GraphElement {
    public AbstractNode startNode,endNode;

    public Relation(GraphElement parent, AbstractNode startNode, AbstractNode endNode)
    {
        super(parent);
        this.startNode = startNode;
        this.endNode = endNode;
    }

    public AbstractNode getEndNode()
    {
        return endNode;
    }

    public AbstractNode getStartNode()
    {
        return startNode;
    }

    public void setEndNode(AbstractNode endNode)
    {
        this.endNode = endNode;
    }
}

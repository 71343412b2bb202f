/**
 * Sink for one-line status text; ToolbarButton sends null when the pointer leaves.
 */
public interface StatusDisplay {
    void setStatus(String s);
}

/**
 * Implemented by containers that move an expression once its size is known.
 */
public interface ExpressionOwner {
	void updateExpressionLocation();
}

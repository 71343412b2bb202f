import java.awt.Point;
import java.awt.event.MouseEvent;

/**
 * A class which handles dragging from mousePressed to mouseReleased.
 */
public class Dragger {
	/**
	 * Position at which we are dragging.
	 */
	protected Point netMove, dragPoint;
	/**
	 * Position of last mouse event.
	 */
	private Point oldPoint;
	private int dx, dy;

	public Point getDragPoint(MouseEvent e) {
		return e.getPoint();
	}

	protected int getDx() {
		return dx;
	}

	protected int getDy() {
		return dy;
	}

	protected Point getNetMove() {
		return netMove;
	}

	/**
	 * Returns true if the mouse has moved before releasing--that is,
	 * the net move is not zero.
	 */
	protected boolean hasMoved() {
		// This is valid only after performStartDrag, because netMove is null before it.
		return !(netMove.x == 0 && netMove.y == 0);
	}

	public void performStartDrag(MouseEvent e) {
		// dragPoint starts at the subclass's point, such as the node position, and then follows
		// the mouse deltas. It therefore tracks the object, not the cursor.
		dragPoint = getDragPoint(e);
		oldPoint = e.getPoint();
		netMove = new Point();
		start(e);
	}

	public void performDrag(MouseEvent e) {
		translate(e);
		// Resetting oldPoint makes dx and dy per-event deltas, while netMove accumulates the total
		// since start.
		oldPoint = e.getPoint();
		drag(e);
	}

	public void performEndDrag(MouseEvent e) {
		translate(e);
		end(e);
	}

	private void translate(MouseEvent e) {
		dx = e.getX() - oldPoint.x;
		dy = e.getY() - oldPoint.y;
		dragPoint.translate(dx, dy);
		netMove.translate(dx, dy);
	}

	public void start(MouseEvent e) {
	}

	public void drag(MouseEvent e) {
	}

	public void end(MouseEvent e) {
	}

}

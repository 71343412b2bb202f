/*
 * Places the overall strength expression just outside the middle of the transmittance arrow, on
 * the side away from the node line.
 */
import java.awt.Point;

/** An ExpressionElement to represent the overall strength of a Transmittance. */
public class TransmittanceStrength extends ExpressionElement {

	double distanceAlong = 0.5;

	public TransmittanceStrength(Transmittance transmittance) {
		super(transmittance,null);
	}
	
	public Transmittance getTransmittance() {
		return (Transmittance)container;
	}
	
	/** Calculate and return the center of the TransmittanceStrength's representation. */
	public Point getCentrePoint() {
		Transmittance transmittance = getTransmittance();
		Point node1 = transmittance.startNode.getLocation();
		Point node2 = transmittance.endNode.getLocation();

		double angle = Math.atan2(node2.y-node1.y,node2.x-node1.x);

		double angle2 = (transmittance.separation > 0) ? angle-Math.PI/2 : angle+Math.PI/2;
		angle2 %= 2*Math.PI;

		double dx = node2.x-node1.x;
		double dy = node2.y-node1.y;
		double length = Math.sqrt(dx*dx + dy*dy);
		
		double sin = Math.sin(angle2);
		double cos = Math.cos(angle2);
		
		// gap is half the label's extent along the outward direction, plus 6 pixels; 9E99 acts as
		// no limit when one component is zero.
		double gap = 9E99;
		if (cos != 0.0) gap = Math.abs(width/cos);
		if (sin != 0.0) gap = Math.min(gap, Math.abs(height/sin));		
		gap = gap/2 + 6;
		
		// Example: nodes at (0,0) and (100,0), separation 50, width 40, height 20 give gap 20/2+6
		// = 16. The bend point (0,-50) moves half the length to (50,-50), then outward to
		// (50,-66).
		Point r = transmittance.getBendPoint();
		r.translate((int)(length*distanceAlong*Math.cos(angle)), (int)(length*distanceAlong*Math.sin(angle)));
		r.translate((int)(gap*cos), (int)(gap*sin));
		
		return r;
	}

	public void updateExpressionLocation() {
		moveTo(getCentrePoint());
	}

}

/**
 * Holds the shape of a curved arc.
 */
public class ArcBend implements Cloneable {
	
	/**
	 * The left-to-right position of the bend as a fraction
	 * of the arrow length.
	 */
	double bendLR;
	
	/**
	 * The front-to-back position of the bend as a fraction of the
	 * arrow length.
	 */
	double bendFB;
	
	/**
	 * The radius of the loop, measured as number of pixels
	 * per unit arrow length.
	 */
	double loopRadius;
	
	/**
	 * The angle of the loop, measured in radians anti-clockwise from
	 * the arrow direction.
	 */
	double loopAngle;
	
	public
	Object clone() {
		try {
			// This class implements Cloneable and every field is a double, so the shallow copy is
			// complete.
			return super.clone();
		} catch (CloneNotSupportedException ex) {
			return null;
		}
	}
}

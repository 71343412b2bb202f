import java.awt.Dimension;

/**
 * The size of a laid out expression, with the distance from its top to its text baseline.
 */
public class ExpressionDimension extends Dimension {
	/**
	 * Width and height come from Dimension; this adds only the baseline.
	 */
	int baseline;
}

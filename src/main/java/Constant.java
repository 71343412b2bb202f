public class Constant extends TextExpression {

	/**
	 * The value of the constant.
	 */

	private double value;

	static final int priority = 10;

	/**
	 * Creates a constant with the value <I>v</I>.
	 */
	public Constant(double v) {
		value = v;
	}

	/**
	 * Returns the corresponding expression.
	 * If <I>v</I> is negative, the constant will return a Negative
	 * expression.
	 */

	public static Expression Constant(double v) {
		// A negative value becomes Negative(Constant(|v|)), and valueOf reverses this: -2.5 gives
		// Negative(2.5), which reads back as -2.5.
		if (v < 0.0) {
			return new Negative(new Constant(-v));
		}
		return new Constant(v);
	}

	/**
	 * Given an expression, returns the numerical value of the
	 * expression, or <CODE>Double.NaN</CODE> if the value of the
	 * expression is not a constant.
	 */
	public static double valueOf(Expression e) {
		if (e instanceof Constant)
			return ((Constant) e).value;
		if (e instanceof Negative) {
			Expression i = ((Negative) e).inside;
			if (i instanceof Constant)
				return -((Constant) i).value;
		}
		return Double.NaN;
	}

	public boolean equals(Object o) {
		if (o instanceof Constant) {
			// The comparison uses !=, so NaN constants never match each other and 0.0 equals -0.0.
			if (value != ((Constant) o).value)
				return false;
		} else
			return false;
		return true;
	}

	public double getValue() {
		return value;
	}

	public static Expression minusOne() {
		return new Negative(new Constant(1.0));
	}

	public static Constant one() {
		return new Constant(1.0);
	}

	public static Constant zero() {
		return new Constant(0.0);
	}

	public int getPriority() {
		return priority;
	}

	public String getText() {
		// Whole values print without decimals, so 3.0 gives "3" and 2.5 gives "2.5". Values
		// outside int range fail the test and print in double form.
		int n = (int) value;
		if (value == n)
			return String.valueOf(n);
		return String.valueOf(value);
	}

}

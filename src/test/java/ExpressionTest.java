import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Simplifying leaves the expressions that it reads, such as the arcs' strengths, as they are. */
public class ExpressionTest {

	@Test
	public void negativeSimplifyLeavesTheSumInsideAlone() {
		Expression x = Expression.parse("-(a+b)");
		assertEquals("-a-b", new Product(x, new Constant(1)).simplify().toString());
		assertEquals("-(a+b)", x.toString());
	}

	@Test
	public void quotientCancelOutLeavesTheDenominatorAlone() {
		Expression x = Expression.parse("a*b");
		assertEquals("c/b", new Quotient(Expression.parse("a*c"), x).simplify().toString());
		assertEquals("a*b", x.toString());
	}
}

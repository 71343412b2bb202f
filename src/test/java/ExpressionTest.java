/*
 * Checks that simplify and clone leave their source expressions untouched: each test keeps the
 * input, runs the operation, then asserts it still prints the same.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/** Simplifying and copying leave the expressions that they read, such as the arcs' strengths, as they are. */
public class ExpressionTest {

	@Test
	public void negativeSimplifyLeavesTheSumInsideAlone() {
		Expression x = Expression.parse("-(a+b)");
		// Multiplying by the constant 1 simplifies to the distributed negation, which must not
		// strip the brackets from x itself.
		assertEquals("-a-b", new Product(x, new Constant(1)).simplify().toString());
		assertEquals("-(a+b)", x.toString());
	}

	@Test
	public void quotientCancelOutLeavesTheDenominatorAlone() {
		Expression x = Expression.parse("a*b");
		assertEquals("c/b", new Quotient(Expression.parse("a*c"), x).simplify().toString());
		assertEquals("a*b", x.toString());
	}

	@Test
	public void cloneOfABracketedExpressionHasItsOwnBrackets() {
		Expression x = Expression.parse("a+b");
		x.setBrackets(true);
		Expression y = (Expression)x.clone();
		assertEquals("a+b", y.toString());
		// Each expression's brackets point back at their owner, so a clone needs its own brackets
		// rather than sharing x's.
		assertSame(y, y.brackets.inside);
		assertSame(x, x.brackets.inside);
	}
}

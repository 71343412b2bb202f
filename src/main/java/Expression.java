import java.awt.Graphics;
import java.io.IOException;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.util.Vector;

/**
 * An algebraic expression
 */

public
abstract class Expression
	extends ExpressionComponent {
	
	/**
	 * innerSize is the content's own size. When brackets are set, size points at the brackets'
	 * larger size instead.
	 */
	ExpressionDimension innerSize = size;
	Brackets brackets;
	
	public
	Object clone() {
		Expression e = (Expression)super.clone();
		// When innerSize matches size, the copy reuses its own cloned size, so the unbracketed
		// sharing carries over.
		e.innerSize = (innerSize.equals(size))
			? e.size
			: (ExpressionDimension) innerSize.clone();
		// The copy's brackets go around the copy, with its cloned size.
		if (brackets != null) {
			e.brackets = new Brackets(e);
			e.brackets.size = e.size;
		}
		return e;
	}
	
	/**
	 * Set whether there are brackets around the
	 * expression.
	 */
	public
	void setBrackets(boolean b) {
		if (b == (brackets != null))
			return;
		if (b) {
			brackets = new Brackets(this);
			// From here size reports the bracketed dimensions, while innerSize keeps the
			// content's.
			size = brackets.size;
		} else {
			brackets = null;
			size = innerSize;
		}
	}
	
	/**
	 * Lay out the expression.  Call this before paint().
	 */
	public
	void layout(Graphics g) {
		if (brackets != null)
			brackets.doLayout(g);
		else
			doLayout(g);
	}
	
	/**
	 * paint:
	 * draw the expression on graphics g at position (x, y)
	 */
	public
	void paint(Graphics g, int x, int y) {
		if (brackets != null)
			brackets.doPaint(g, x, y);
		else
			doPaint(g, x, y);
	}
	
	/**
	 * An expression usually has it's brackets around it, depending
	 * on the priority of it's top level operator, its priority.
	 */
	public abstract
	int getPriority();
	
	public
	String toString(int priority) {
		String expr = toString();
		// Parentheses are added only when this binds looser than the context. For example, a sum
		// written inside a product gets them.
		if (getPriority() < priority)
			expr = "(" + expr + ")";
		return expr;
	}
	
	/**
	 * parse: parse a string to get an expression.
	 */
	
	public static
	Expression parse(String s) {
		StreamTokenizer st = new StreamTokenizer(new StringReader(s));
		// '/' is a character, not part of a comment
		st.ordinaryChar('/');
		// '-' is a character, not a part of a number
		st.ordinaryChar('-');
		// ' ' is whitespace
		st.whitespaceChars(' ', ' ');
		return parse(st, 0);
	}
	
	/**
	 * Parses tokens until the end of input or a closing bracket.
	 * Mode 1 also stops before '+' and '-'; mode 2 also stops before
	 * '*', '/', '(' and names.
	 */
	public static
	Expression parse(StreamTokenizer st, int mode) {
		Expression rval = null;
		try {
			while (true) {
				int token = st.nextToken();
				if (token == StreamTokenizer.TT_EOF)
					break;
				switch (token) {
				case StreamTokenizer.TT_EOL:
					break;
				case StreamTokenizer.TT_NUMBER:
					{
					double n = st.nval;
					String sign = "";
					// StreamTokenizer reads no exponents. "2E3" arrives as 2 and the word "E3",
					// while "2E-3" arrives as 2, "E", '-' and 3. Either way this rebuilds
					// "2.0E-3", giving 0.002.
					if (st.nextToken() == StreamTokenizer.TT_WORD) {
						if(st.sval.equals("E")) {
							switch(st.nextToken()) {
							// Falls through: the sign is set once, the sign token is skipped, and
							// the exponent is read as a number.
							case '+':
								sign="+";
							case '-':
								if(sign.length() == 0)
									sign="-";
								st.nextToken();
							case StreamTokenizer.TT_NUMBER:
								// The exponent is truncated to an int before concatenation.
								n=Double.valueOf(String.valueOf(n)+"E" + sign +String.valueOf((int)st.nval)).doubleValue();
								break;
							default:
								System.out.println("Default");
								st.pushBack();
							}
						}	
						else {
							if(st.sval.length() > 1 && Character.isDigit(st.sval.charAt(1))) 
								n = Double.valueOf(String.valueOf(n) + st.sval).doubleValue();
							else
								st.pushBack();
						}
					} else
						st.pushBack();		
					rval = new Constant(n);
					}
					break;
				case '+':
					{
					// In modes 1 and 2, a '+' after an operand ends it so that the caller combines
					// the terms. A leading '+' just parses what follows.
					if (rval != null && mode >= 1) {
						st.pushBack();
						return rval;
					}
					Expression e = parse(st, 1);
					rval = (rval == null) ? e : new Sum(rval, e);
					}
					break;
				case '-':
					{
					if (rval != null && mode >= 1) {
						st.pushBack();
						return rval;
					}
					// Subtraction is a Sum with a Negative, so "a-b" gives Sum(a, Negative(b)).
					Expression e = new Negative(parse(st, 1));
					rval = (rval == null) ? e : new Sum(rval, e);
					}
					break;
				case '*':
					if (mode >= 2) {
						st.pushBack();
						return rval;
					}
					rval = new Product(rval, parse(st, 2));
					break;
				case '/':
					if (mode >= 2) {
						st.pushBack();
						return rval;
					}
					rval = new Quotient(rval, parse(st, 2));
					break;
				case ')':
					st.pushBack();
					return rval;
				case '(':
					{
					if (rval != null && mode >= 2) {
						st.pushBack();
						return rval;
					}
					Expression e = parse(st, 0);
					// An unclosed '(' is accepted, because the token that follows is pushed back.
					if (st.nextToken() != ')')
						st.pushBack();
					// An adjacent bracket means multiplication: "2(a+b)" gives Product(2, a+b).
					rval = (rval == null) ? e : new Product(rval, e);
					}
					break;
				case StreamTokenizer.TT_WORD:
					if (rval != null && mode >= 2) {
						st.pushBack();
						return rval;
					}
					Variable v = new Variable(st.sval);
					// An adjacent name also multiplies: "2x" gives Product(2, x).
					rval = (rval == null) ? v : new Product(rval, v);
					break;
				default:
					break;
				}
			}
		} catch (IOException e) {
		}
		// Empty input returns null. Any read error yields whatever has been parsed so far.
		return rval;
	}
	
	// return a simplified version of the expression;
	// by default the expression itself
	public
	Expression simplify() {
		return this;
	}
	
	public static
	Expression add(Expression a, Expression b) {
		return new Sum(a, b);
	}
	
	public static
	Expression minus(Expression a) {
		return new Negative(a);
	}
	
	public static
	Expression subtract(Expression a, Expression b) {
		return new Sum(a, new Negative(b));
	}
	
	public static
	Expression multiply(Expression a, Expression b) {
		return new Product(a, b);
	}
	
	public static
	Expression add(Vector v) {
		switch (v.size()) {
		case 0:
			// An empty sum is 0 and an empty product is 1. A single element is returned unwrapped.
			return new Constant(0);
		case 1:
			return (Expression)v.firstElement();
		default:
			return new Sum(v);
		}
	}
	
	public static
	Expression multiply(Vector v) {
		switch (v.size()) {
		case 0:
			return new Constant(1);
		case 1:
			return (Expression)v.firstElement();
		default:
			return new Product(v);
		}
	}
	
	public static
	Expression divide(Expression a, Expression b) {
		return new Quotient(a, b);
	}
	
	public
	Vector getFactors() {
		Vector v = new Vector();
		v.addElement(this);
		return v;
	}

}

/**
 * Represents a variable, such as x, which other expressions are composed of.
 * It is used as a node in an expression tree. It is a leaf as it has no children.
 * @see TextExpression
 */
public class Variable extends TextExpression {

        String text;
        
        /**
         * A leaf has the highest priority and never needs brackets.
         */
        static final int priority = 10; // Maximun priority - leaves are always completed.
        
        public Variable(String text) {
                this.text = text;
        }
        
        public int getPriority() {
                return priority;
        }
        
        /**
         * Two variables are equal exactly when their text is equal.
         */
        public boolean equals(Object that) {
                if (that instanceof Variable) {
                return (text.equals(((Variable)that).text));
                } else return false;
        }

        public String getText() {
                return text;
        }
}

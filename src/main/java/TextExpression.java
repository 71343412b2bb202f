/*
 * Draws an expression as the single string from getText: doLayout sizes it from the current font's
 * width, ascent and descent, doPaint draws it on that baseline, and toString returns the same
 * text.
 */
import java.awt.FontMetrics;
import java.awt.Graphics;

public abstract class TextExpression extends Expression {

    int ascent;

    public void doLayout(Graphics g) {
        FontMetrics fm = g.getFontMetrics();
        innerSize.width = fm.stringWidth(getText());
        innerSize.baseline = fm.getAscent();
        innerSize.height = innerSize.baseline + fm.getDescent();
    }

    public void doPaint(Graphics g, int x, int y) {
        g.drawString(getText(), x, y+innerSize.baseline);
    }

    public abstract String getText();

    public String toString() {
        return getText();
    }

}

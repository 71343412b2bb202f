/*
 * Provides a text field for editing a label in place over a shifted graph. startEdit binds an
 * owner, then shows and focuses the field; Enter commits the current text and Escape restores the
 * starting text, and either one hides the field, reports once to textEditComplete and clears the
 * owner. Each text change resizes the field and tells the owner through textEditSizeChanged.
 */
import java.awt.Point;
import java.awt.TextField;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

public class TextEdit extends TextField implements TextListener {

    private TextEditOwner owner;
    private String originalText;

    /**
     * Translation that the parent graph has been shifted by
     */
    Point translation;

    public TextEdit(Point translation) {
        this.translation = translation;
        setVisible(false);
        addTextListener(this);
        addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER)
                    stopEdit();
                if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
                    abortEdit();
            }
        });
    }

    public void setLocation(Point p) {
        setLocation(p.x, p.y);
    }

    public void setLocation(int x, int y) {
        // Callers pass graph coordinates; subtracting translation converts them to the field's
        // parent coordinates.
        super.setLocation(x-translation.x, y-translation.y);
    }

    public void startEdit(TextEditOwner owner, String s) {
        this.owner = owner;
        originalText = s;
        setText(s);
        setSize(getPreferredSize());
        this.owner.textEditSizeChanged(this);
        selectAll();
        setVisible(true);
        requestFocus();
    }

    public void stopEdit() {
        doEndEdit(getText());
    }

    public void abortEdit() {
        doEndEdit(originalText);
    }

    private void doEndEdit(String newText) {
        // The null check makes a second end call, e.g. Escape after Enter, do nothing.
        if (owner != null) {
            setVisible(false);
            owner.textEditComplete(this, newText);
            owner = null;
        }
    }

    public void textValueChanged(TextEvent e) {
        setSize(getPreferredSize());
        owner.textEditSizeChanged(this);
    }

    private void recalculateSize() {
        setSize(getPreferredSize());
        owner.textEditSizeChanged(this);
    }

}

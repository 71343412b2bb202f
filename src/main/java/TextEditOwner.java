/**
 * Callbacks a TextEdit makes when its size changes and when editing ends.
 */
public interface TextEditOwner
{
    void textEditSizeChanged(TextEdit edit);
    void textEditComplete(TextEdit edit, String newText);
}

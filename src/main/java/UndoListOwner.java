/** An interface for any object that uses an UndoList to register operations. */
public interface UndoListOwner {

		/** Return the UndoList of the object. */
        public UndoList getUndoList();
}

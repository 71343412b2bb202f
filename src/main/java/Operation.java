/**
 * Undoable action that registers itself with its owner's undo list.
 */
abstract public class Operation {
	
	public Operation(UndoListOwner owner) {
		owner.getUndoList().register(this);
	}

	abstract public void undoOp();
	
	abstract public void redoOp();
	
	abstract public String getText();
}

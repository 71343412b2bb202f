import java.awt.PopupMenu;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Stack;

/**
 * The UndoList takes care of registering operations as well as undoing and redoing the operations.
 * @see Operation
 * @see UndoCommand
 * @see RedoCommand
 */
public class UndoList {

	/** The command in the menu bar used to undo the most recent Operation. */
	UndoCommand undoCommand = new UndoCommand(this);
	
	/** The command in the menu bar used to redo the most recently undone Operation. */
	RedoCommand redoCommand = new RedoCommand(this);

	/** A stack of all Operations which have been created. */
	Stack undoOperations = new Stack();
	
	/** A stack of all Operations currently undone. */
	Stack redoOperations = new Stack();

	/** Register a new Operation with the UndoList. */
	public void register(Operation operation) {
		undoOperations.push(operation);
		// Any new operation discards the redo history.
		redoOperations.removeAllElements();
		undoCommand.setEnabled(true);
		redoCommand.setEnabled(false);
	}
	
	/** Undo the most recently created Operation. */
	public void undo() {
		// This throws if the stack is empty, so callers depend on the undo command being disabled
		// at that time.
		Operation operation = (Operation)undoOperations.pop();
		redoOperations.push(operation);
		undoCommand.setEnabled(!undoOperations.isEmpty());
		redoCommand.setEnabled(true);
		// The stacks and enabled states are updated before undoOp runs.
		operation.undoOp();
	}
	
	/** Redo the most recently undone Operation. */
	public void redo() {
		// This throws if the stack is empty, so callers depend on the redo command being disabled
		// at that time.
		Operation operation = (Operation)redoOperations.pop();
		undoOperations.push(operation);
		redoCommand.setEnabled(!redoOperations.isEmpty());
		undoCommand.setEnabled(true);
		operation.redoOp();
	}
	
	/** Add undo and redo menu-items to a popup menu. */
	public void operationsMenu(PopupMenu menu, MouseEvent e) {
		undoCommand.addToMenu(menu,KeyEvent.VK_Z);
		redoCommand.addToMenu(menu,KeyEvent.VK_Y);
	}


	/**
	 * The Command in the menu bar used to undo.
	 * @see UndoList
	 */
	public static class UndoCommand extends Command {
	
		private UndoList undoList;
	
		public UndoCommand(UndoList undoList) {
			super(false);
			this.undoList = undoList;
		}
	
		/** Returns either "Nothing to Undo" or "Undo (last Operation)" */
		public String getName() {
			if (undoList.undoOperations.isEmpty()) return "Nothing to Undo";
			return "Undo "+((Operation)undoList.undoOperations.peek()).getText();
		}
		
		protected void doExecute() {
			undoList.undo();
		}
	}

	/**
	 * The Command in the menu bar used to redo.
	 * @see UndoList
	 */
	public static class RedoCommand extends Command {
	
		private UndoList undoList;
	
		public RedoCommand(UndoList undoList) {
			super(false);
			this.undoList = undoList;
		}
		
		/** Returns either "Nothing to Redo" or "Redo (last Operation)" */
		public String getName() {
			if (undoList.redoOperations.isEmpty()) return "Nothing to Redo";
			return "Redo "+((Operation)undoList.redoOperations.peek()).getText();
		}

	
		protected void doExecute() {
			undoList.redo();
		}
	}
	

}

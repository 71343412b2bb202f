/**
 * A Command that holds one of several int values, one for each ToolbarRadioButton; setting the
 * value notifies the observers, so every button of the group repaints.
 * @see ToolbarRadioButton
 */
public abstract class RadioCommand extends Command {

	/** The value set; 0 until the first button claims it. */
	int value;

	public void setValue(int value) {
		// Observers are notified even when the value is unchanged.
		this.value = value;
		setChanged();
		notifyObservers();
	}

	/** The buttons set the value; there is nothing else to execute. */
	protected void doExecute() {
	}

	/** Return the name shown for the given value. */
	public abstract String getName(int value);
}

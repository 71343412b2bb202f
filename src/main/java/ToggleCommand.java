/**
 * Each execution flips between on and off and then notifies observers, who can read isOn or the
 * state-dependent name.
 */
public abstract class ToggleCommand extends Command {
    // A generic two-state (toggle) Command

    private boolean state;

    /**
     * Flips the state, calls turnOn or turnOff accordingly
     * and notifies the observers.
     */
    protected final void doExecute() {
        if(state) {
            state = false;
            turnOff();
        }
        else {
            state = true;
            turnOn();
        }
        setChanged();
        notifyObservers();
    }

    public abstract void turnOn();

    public abstract void turnOff();

    public abstract String getName(boolean isOn);

    public String getName() {
        return getName(state);
    }

    public boolean isOn() {
        return state;
    }
}

/*
 * Holds an enabled flag for a user action and notifies observers each time it is set. The action
 * runs doExecute from execute or from a popup menu item only while enabled, and beeps otherwise.
 */
import java.awt.MenuItem;
import java.awt.MenuShortcut;
import java.awt.PopupMenu;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observable;
import java.util.Vector;

public abstract
class Command
	extends Observable {

	boolean enabled = true;
	
	Vector watchers;
	
	public
	Command() {
		enabled = true;
	}
	
	public
	Command(boolean enabled) {
		this.enabled = enabled;
	}
	
	public
	void setEnabled(boolean enabled) {
		this.enabled = enabled;
		setChanged();
		notifyObservers();
	}
	public
	boolean getEnabled() {
		return enabled;
	}
	public
	String getShortName() {
		return getName();
	}
	public
	String getName() {
		return null;
	}
	
	public
	void addToMenu(PopupMenu menu, int shortcut) {
		MenuItem item = new MenuItem(getShortName());
		ActionListener l = new ActionListener() {
			public
			void actionPerformed(ActionEvent e) {
				// The flag is read when the item is chosen, not when it was added, so a command
				// disabled later only beeps.
				if (enabled)
					doExecute();
				else
					Toolkit.getDefaultToolkit().beep();
			}
		};
		// -1 means the item gets no keyboard shortcut.
		if (shortcut != -1)
			item.setShortcut(new MenuShortcut(shortcut));
		// Copies the enabled state at the time of adding; later setEnabled calls do not update
		// this item here.
		item.setEnabled(getEnabled());
		item.addActionListener(l);
		menu.add(item);
	}
	
	public
	void addToMenu(PopupMenu menu) {
		addToMenu(menu, -1);
	}
	
	protected abstract void doExecute();
	
	public final
	void execute() {
		if (enabled)
			doExecute();
		else
			Toolkit.getDefaultToolkit().beep();
	}
}

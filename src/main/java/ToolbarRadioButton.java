import java.awt.Color;
import java.util.Observable;

/**
 * Represents a value of a RadioCommand. It behaves like a radio button and displays itself differently depending
 * on whether the RadioCommand is set to its value.
 * @see RadioCommand
 */
public class ToolbarRadioButton extends ToolbarButton {
    
		/** The value this RadioButton sets its RadioCommand to. */
        int value;

        /** Create a new RadioButton to set an RadioCommand to a certain value. */
        public ToolbarRadioButton(String imageName, int value, RadioCommand command) {
            	// The superclass must be constructed first because its fields, including command,
            	// are read below.
            	super(imageName,command);
            	// Registering as an observer lets every button of the group repaint when any one
            	// of them changes the shared value.
            	command.addObserver(this);
            	this.value = value;
            	// A command value of 0 is treated as unset, so the first button built claims the
            	// selection and later buttons leave it alone.
            	if (command.value == 0) {
            	  command.setValue(value); // Initially select first button by setting menu value for first button
            	}
        }

        /** Make this RadioButton set its Command to its value. */
        public void pressed() {
            	((RadioCommand)command).setValue(value);
        }

        /** Return true if the button should be drawn pressed in. */
        public boolean isDown() {
            // A selected button always stays drawn in, whatever the mouse is doing.
            if (isSelected() || (isInside && isPressed)) return true;
            return false;
        }

        /** Return true if the button should be drawn raised. */
        public boolean isUp() {
            // Only an unselected button under the mouse, not being pressed, is drawn raised.
            if (!isSelected() && isInside && !isPressed) return true;
            return false;
        }

        /** Return the background colour depending on the state of the button. */
        public Color getBackground() {
            // The grey shade marks the resting selected state; hover or press falls back to the
            // normal colours.
            if (isSelected() && !isPressed && !isInside)
            	return new Color(0xE0E0E0);
            else 			
            	return super.getBackground();
        }

        /**
         * The displayed name comes from the command for this value, so it follows any renaming
         * there.
         */
        public String getName() {
            return ((RadioCommand)command).getName(value);
        }
        
        /** Return true if its command is currently set to its value. */
        public boolean isSelected() {
            if (value != ((RadioCommand)command).value) return false;
            return true;
        }

        /** Recieve a change from the RadioCommand and repaint. */
        public void update(Observable o, Object arg) {
        	// The superclass update runs before repaint so the repaint sees the state it
        	// refreshes.
        	super.update(o, arg);
        	repaint();
        }        
}

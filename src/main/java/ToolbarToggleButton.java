import java.awt.Color;

/**
 * Displays the state of a ToggleCommand
 * @see ToggleCommand
 */
public class ToolbarToggleButton extends ToolbarButton {

      public ToolbarToggleButton(String imageName, ToggleCommand command) {
          super(imageName,command);
      }
    
      /** Return true if the commands toggle is on. */
      public boolean isOn() {
          return ((ToggleCommand)command).isOn();
      }
      
	  /** Return the background colour depending on the state of the button. */
    public Color getBackground() {
        // The on state only gets a special colour when the button is available: dark while
        // pressed, light while hovered, mid grey at rest.
        if (isAvailable && isOn()) {
        	return new Color(isPressed ? 0x808080 : isInside ? 0xF0F0F0 : 0xE0E0E0);
        }
        else {
            return super.getBackground();
        }
    }

      public boolean isDown() {
          // A toggle that is on always draws pressed in, even without mouse interaction.
          if (isOn() || super.isDown()) return true;
          return false;
      }

      public boolean isUp() {
        if (!isOn() && super.isUp()) return true;
        return false;
    }
}

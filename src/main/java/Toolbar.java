/*
 * Lays out a row of toolbar button groups in a GridBagLayout panel with a fixed gray background.
 * Each group is its own GridBagLayout panel; add puts a button into the current group and
 * registers it, and addSeparator starts a new group. Status text from buttons is forwarded to the
 * StatusDisplay given at construction.
 */
import java.applet.Applet;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.Panel;

public class Toolbar extends Panel implements StatusDisplay {

    private static final Color normalColor = new Color(0xC0C0C0);
    MediaTracker tracker = new MediaTracker(this);
    GridBagConstraints barConstraints, panelConstraints;
    Panel iconPanel;
    boolean multipleGroups;
    StatusDisplay statusDisplay;

    public Toolbar(Applet a, StatusDisplay statusDisplay) {
        barConstraints = new GridBagConstraints();
        panelConstraints = new GridBagConstraints();
        barConstraints.insets = new Insets(2,2,2,2);
        panelConstraints.insets = new Insets(1,1,1,1);
        iconPanel = new Panel();
        iconPanel.setLayout(new GridBagLayout());
        setBackground(normalColor);
        setLayout(new GridBagLayout());
        add(iconPanel, barConstraints);
        // A horizontally filling canvas with weight 1 soaks up spare width; the settings are reset
        // afterwards so later groups keep their natural size.
        barConstraints.fill = GridBagConstraints.HORIZONTAL;
        barConstraints.weightx = 1.0;
        add(new Canvas(), barConstraints);
        barConstraints.fill = GridBagConstraints.NONE;
        barConstraints.weightx = 0.0;
        this.statusDisplay = statusDisplay;
    }

    public void add(ToolbarButton button) {
        iconPanel.add(button, panelConstraints);
        button.register(this);
    }

    public void addSeparator(){
        // The first call relies on the canvas the constructor added after the first group, so only
        // later calls insert a new filler.
        if(multipleGroups) { // There needs to be some empty space after first panel
            barConstraints.fill = GridBagConstraints.HORIZONTAL;
            barConstraints.weightx = 1.0;
            add(new Canvas(), barConstraints);
            barConstraints.fill = GridBagConstraints.NONE;
            barConstraints.weightx = 0.0;
        }
        iconPanel = new Panel();
        iconPanel.setLayout(new GridBagLayout());
        add(iconPanel, barConstraints);
        multipleGroups = true;
    }

    public void setStatus(String s) {
        statusDisplay.setStatus(s);
    }

}

/*
 * Shows a window that lists each path found for a transmittance, with its route, strength and
 * cofactor, and puts the overall strength in a last row. fill rebuilds the grid from the
 * transmittance's paths vector and strength expression. It runs whenever the window is shown, so
 * the rows reflect the last findPaths.
 */
import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;

/** A feedback window that lists all the different paths related to a Transmittance and shows the calculation of it's strength. */
public class TransmittanceFrame extends Frame {

	/** The Transmittance that uses this TransmittanceFrame. */
	Transmittance transmittance;

	Panel grid;

	public TransmittanceFrame(Transmittance transmittance) {
		setIconImage(ImageFactory.get(this,"paths.gif") );
		ScrollPane scrollPane = new ScrollPane(ScrollPane.SCROLLBARS_AS_NEEDED);
		setLayout(new BorderLayout());
		add(scrollPane, BorderLayout.CENTER);
		grid = new Panel();
		
		Panel vertical = new Panel();
		scrollPane.add(vertical);
		vertical.setLayout(new BorderLayout());
		// With the grid in the north of a BorderLayout panel, the rows stay packed at the top of
		// the scroll pane instead of stretching to fill it.
		vertical.add(grid,BorderLayout.NORTH);
		
		grid.setLayout(new GridBagLayout());
		
		this.transmittance = transmittance;
		this.setSize(350,250);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// Closing only hides the window, so it can be shown again for the same
				// transmittance.
				setVisible(false);
			}
		});
	}

	/** Update the title. */
	public void updateTitle()  {
		setTitle(transmittance.toString());
	}

	/** Fill in all the details related to this Transmittance. */
	public void fill() {
	
		GridBagConstraints c = new GridBagConstraints();
		
		// Cleared first so that repeated fills do not stack old rows.
		grid.removeAll();
		
		int y = 0;
		c.gridy = y;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1;
		Enumeration e = transmittance.paths.elements();
		if (e.hasMoreElements()) {
			// Headers sit in columns 2 and 3, above strength and cofactor. RELATIVE stays set, so
			// each path row places name, route, strength and cofactor left to right.
			c.gridx = 2;
			grid.add(new Label("Path strength",Label.CENTER), c);
			c.gridx = GridBagConstraints.RELATIVE;
			grid.add(new Label("Cofactor",Label.CENTER), c);
			c.gridy++;
			while (e.hasMoreElements()) {
				TransmittancePath path = (TransmittancePath)e.nextElement();
				grid.add(path.nameComponent,c);
				grid.add(path.routeComponent,c);
				grid.add(path.strengthComponent,c);
				grid.add(path.cofactorComponent,c);
				c.gridy++;
			}
		} else {
			c.gridwidth = 4;
			grid.add(new Label("There are no paths between these nodes"), c);
			c.gridy++;
		}		
		
		// Both final labels span two columns, filling the four-column width.
		c.gridwidth = 2;
		grid.add(new Label("Overall Transmittance"),c);
		grid.add(new Label(transmittance.strength.getExpression().toString(),Label.CENTER), c);

		invalidate();
		validate();
	}

	public void setVisible(boolean b) {
		// Refilled before showing, so the window opens with current rows.
		if (b) fill();
		super.setVisible(b);
	}
}

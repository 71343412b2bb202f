/*
 * Shows the loop groups in a scrolling window as rows of name, description, sign and strength,
 * with the determinant underneath. It observes a toggle command for visibility and the loop list
 * for changes. A change while the window is hidden only marks the table stale; the table is
 * rebuilt the next time the window is shown.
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
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

public class LoopListFrame extends Frame implements Observer {

	boolean valid;

	public LoopListFrame(ToggleCommand showCommand, LoopList loopList) {
		super("Loops");
		setIconImage(ImageFactory.get(this, "loops.gif"));
		showCommand.addObserver(this);
		loopList.addObserver(this);
		// The listener reads showCommand only when the window closes, after the constructor has
		// assigned it below.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent we) {
				LoopListFrame.this.showCommand.execute();
			}
		});
		this.showCommand = showCommand;
		this.loopList = loopList;
		scrollPane = new ScrollPane(ScrollPane.SCROLLBARS_AS_NEEDED);
		add(scrollPane);
		grid = new Panel();
		grid.setLayout(new BorderLayout());
		scrollPane.add(grid);
		setSize(350, 250);
	}

	public void update(Observable observable, Object o) {
		if (observable == showCommand) {
			setVisible(showCommand.isOn());
		}
		else {	// loop list
			valid = false;
			if (isVisible())
				setLoops(loopList.getLoops(), loopList.getLoopGroups());
		}
	}

	public void setVisible(boolean vis) {
		if (vis && !valid)
			setLoops(loopList.getLoops(), loopList.getLoopGroups());
		super.setVisible(vis);
	}

	public void setLoops(Vector theLoops, Vector theLoopGroups) {
		Panel container = new Panel();
		Vector determinant = new Vector();
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		container.setLayout(gridbag);
		c.gridy = 0;
		c.fill = GridBagConstraints.HORIZONTAL;
		Enumeration e = theLoopGroups.elements();
		while (e.hasMoreElements()) {
			LoopGroup loopGroup = (LoopGroup)e.nextElement();
			c.weightx = 1.0;
			// Groups other than single loops have no description. Their name spans two columns, so
			// sign and strength stay in columns 2 and 3.
			if (loopGroup.descComponent == null) {
				c.gridwidth = 2;
				container.add(loopGroup.nameComponent, c);
				c.gridx = GridBagConstraints.RELATIVE;
				c.weightx = 2.0;
				c.gridwidth = 1;
			}
			else {
				container.add(loopGroup.nameComponent, c);
				c.gridx = GridBagConstraints.RELATIVE;
				c.weightx = 2.0;
				container.add(loopGroup.descComponent, c);
			}
			container.add(loopGroup.signComponent, c);
			c.weightx = 1.0;
			Expression strength = loopGroup.getStrength();
			container.add(loopGroup.strengthComponent, c);
			if (loopGroup.isNegative())
				strength = new Negative(strength);
			determinant.addElement(strength);
			c.gridy++;
			c.gridx = 0;
		}
		// Sums the determinant again from the groups shown here, the same way
		// LoopList.calcSystemDeterminant does.
		Expression expression = Expression.add(determinant).simplify();
		
		c.gridwidth = 4;
		if (theLoops.size() == 0) {
			container.add(new Label("There are no loops"), c);
			c.gridy++;
		}
		else if (theLoops.size() > 1 && theLoopGroups.size() == theLoops.size() + 1) {
			container.add(new Label("No sets of non-touching loops"), c);
			c.gridy++;
		}
		else if (theLoopGroups.size() < Math.pow(2, theLoops.size())) {
			container.add(new Label("All other sets of loops contain loops that touch"), c);
			c.gridy++;
		}
		
		c.gridwidth = 1;
		container.add(new Label("Determinant"), c);
		c.gridwidth = 3;
		c.gridx = GridBagConstraints.RELATIVE;
		container.add(new Label(expression.toString(), Label.RIGHT), c);
		
		grid.removeAll();
		// Placing the table at NORTH keeps it at its natural height at the top of the panel.
		grid.add(container, BorderLayout.NORTH);
		valid = true;
		validate();
	}



	LoopList loopList;
	ToggleCommand showCommand;
	Panel grid;
	ScrollPane scrollPane;
}

/*
 * Starts FlowGraphApplet through AppletHost with a page address followed by name=value parameters,
 * then drives it as a user would by dispatching mouse and key events to its components and by
 * calling popup menu listeners. Each action runs through onEdt, so the test thread waits until the
 * action and the events it posts have been handled before it checks anything. Lookup helpers find
 * nodes and arcs by name, toolbar buttons by image and label texts by walking the component tree.
 * start must run first in each test, because every helper reaches the applet through host;
 * closeWindows disposes every frame afterwards.
 */
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Label;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

import org.junit.After;

/**
 * Starts FlowGraphApplet in the stand-in host, as a page would, and acts on it as a user does.
 */
public abstract class AppletTest {

	/**
	 * Passed as modifiers, so the canvas sees isShiftDown and adds to or toggles the selection
	 * instead of replacing it.
	 */
	static final int SHIFT = InputEvent.SHIFT_DOWN_MASK;

	/** u at (60,80), x1 at (200,80), x2 at (340,80); u->x1 (a), x1->x2 (b), x2->x1 (c). */
	static final String[] LOOP_GRAPH = { "nodes=3",
		"node.1.x=60", "node.1.y=80", "node.1.name=u",
		"node.2.x=200", "node.2.y=80", "node.2.name=x1",
		"node.3.x=340", "node.3.y=80", "node.3.name=x2",
		"arcs=3", "arc.1.from=0", "arc.1.to=1", "arc.1.strength=a",
		"arc.2.from=1", "arc.2.to=2", "arc.2.strength=b",
		"arc.3.from=2", "arc.3.to=1", "arc.3.strength=c" };

	AppletHost host;

	/**
	 * The arc parameters' from and to are 0-based indexes into the nodes in the order they are
	 * listed, so in LOOP_GRAPH 0 is u.
	 */
	void start(String[] parameters) throws Exception {
		final String[] args = new String[parameters.length + 1];
		args[0] = "file:/flowgraph.html";
		System.arraycopy(parameters, 0, args, 1, parameters.length);
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				try {
					// The applet is built on the event thread; a failure is wrapped so that
					// invokeAndWait rethrows it to the test as an InvocationTargetException.
					host = new AppletHost(args);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
	}

	@After
	public void closeWindows() {
		// This includes the LoopListFrame that each GraphCanvas opens.
		Frame[] frames = Frame.getFrames();
		for (int i = 0; i < frames.length; i++)
			frames[i].dispose();
	}

	FlowGraphApplet applet() {
		return (FlowGraphApplet)host.applet;
	}

	Graph graph() {
		return applet().graph;
	}

	GraphCanvas canvas() {
		return applet().canvas;
	}

	/** Run on the event thread, after the events already queued. */
	void onEdt(Runnable r) throws Exception {
		EventQueue.invokeAndWait(r);
		// Events that r posted are queued ahead of this empty task, so waiting for it lets them
		// run too.
		EventQueue.invokeAndWait(new Runnable() { public void run() {} });
	}

	void execute(final Command command) throws Exception {
		onEdt(new Runnable() { public void run() { command.execute(); } });
	}

	void mouse(final Component c, final int id, final int x, final int y, final int modifiers, final int clicks)
			throws Exception {
		onEdt(new Runnable() {
			public void run() {
				// A right-button press is flagged as a popup trigger, which GraphCanvas answers
				// with showPopup instead of a selection.
				boolean popup = (modifiers & InputEvent.BUTTON3_DOWN_MASK) != 0;
				c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), modifiers, x, y, clicks,
					popup, popup ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1));
			}
		});
	}

	void drag(int x0, int y0, int x1, int y1, int modifiers) throws Exception {
		// The midpoint event gives the dragger a real movement before the release; (x0 + x1) / 2
		// is integer division.
		mouse(canvas(), MouseEvent.MOUSE_PRESSED, x0, y0, modifiers, 1);
		mouse(canvas(), MouseEvent.MOUSE_DRAGGED, (x0 + x1) / 2, (y0 + y1) / 2, modifiers, 0);
		mouse(canvas(), MouseEvent.MOUSE_DRAGGED, x1, y1, modifiers, 0);
		mouse(canvas(), MouseEvent.MOUSE_RELEASED, x1, y1, modifiers, 1);
	}

	void click(int x, int y, int modifiers) throws Exception {
		mouse(canvas(), MouseEvent.MOUSE_PRESSED, x, y, modifiers, 1);
		mouse(canvas(), MouseEvent.MOUSE_RELEASED, x, y, modifiers, 1);
	}

	void doubleClick(int x, int y) throws Exception {
		click(x, y, 0);
		// The second press carries a click count of 2, which is the only press GraphCanvas treats
		// as a double click.
		mouse(canvas(), MouseEvent.MOUSE_PRESSED, x, y, 0, 2);
		mouse(canvas(), MouseEvent.MOUSE_RELEASED, x, y, 0, 2);
	}

	/** Open the popup menu at (x, y) and choose the item named label. */
	void choose(int x, int y, final String label) throws Exception {
		// Opening the popup rebuilds canvas().popup, which menuItem then searches.
		mouse(canvas(), MouseEvent.MOUSE_PRESSED, x, y, InputEvent.BUTTON3_DOWN_MASK, 1);
		final MenuItem item = menuItem(label);
		onEdt(new Runnable() {
			public void run() {
				// Each listener gets the label as its action command, as a chosen menu item would
				// send.
				ActionListener[] listeners = item.getActionListeners();
				for (int i = 0; i < listeners.length; i++)
					listeners[i].actionPerformed(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, label));
			}
		});
	}

	/** Type text into the label editor and end with the key. */
	void type(final TextEdit edit, final String text, final int key) throws Exception {
		// The text is set in its own step, so it is in place before the key event arrives.
		onEdt(new Runnable() { public void run() { edit.setText(text); } });
		onEdt(new Runnable() {
			public void run() {
				edit.dispatchEvent(new KeyEvent(edit, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, key,
					KeyEvent.CHAR_UNDEFINED));
			}
		});
	}

	/** Paint the canvas now, which lays out the labels. */
	void paint() throws Exception {
		// Arcs place their strength labels while painting, so label x and y are only valid after
		// this.
		onEdt(new Runnable() { public void run() { canvas().paint(canvas().getGraphics()); } });
	}

	/** The toolbar button that shows the named image. */
	ToolbarButton button(String imageName) {
		return button(applet(), imageName);
	}

	/**
	 * Depth first in component order; returns the first match, or null when none is found.
	 */
	static ToolbarButton button(Container c, String imageName) {
		Component[] components = c.getComponents();
		for (int i = 0; i < components.length; i++) {
			if (components[i] instanceof ToolbarButton && ((ToolbarButton)components[i]).imageName.equals(imageName))
				return (ToolbarButton)components[i];
			if (components[i] instanceof Container && button((Container)components[i], imageName) != null)
				return button((Container)components[i], imageName);
		}
		return null;
	}

	MenuItem menuItem(String label) {
		for (int i = 0; i < canvas().popup.getItemCount(); i++)
			if (canvas().popup.getItem(i).getLabel().equals(label))
				return canvas().popup.getItem(i);
		// A missing item fails the test with its label named.
		throw new AssertionError("no menu item " + label);
	}

	void setMode(int mode) throws Exception {
		final RadioCommand switchMode = canvas().switchMode;
		final int value = mode;
		// setValue notifies observers, so the toolbar's radio buttons show the new mode.
		onEdt(new Runnable() { public void run() { switchMode.setValue(value); } });
	}

	Node node(String name) {
		for (Enumeration e = graph().nodeElements(); e.hasMoreElements();) {
			Node n = (Node)e.nextElement();
			// Node.toString returns the name.
			if (n.toString().equals(name))
				return n;
		}
		return null;
	}

	Arc arc(String from, String to) {
		for (Enumeration e = graph().arcElements(); e.hasMoreElements();) {
			Arc a = (Arc)e.nextElement();
			if (a.startNode.toString().equals(from) && a.endNode.toString().equals(to))
				return a;
		}
		return null;
	}

	/** The texts of all the labels in a window, one to a line. */
	static String texts(Container c) {
		StringBuffer s = new StringBuffer();
		Component[] components = c.getComponents();
		for (int i = 0; i < components.length; i++) {
			if (components[i] instanceof Label)
				s.append(((Label)components[i]).getText()).append('\n');
			if (components[i] instanceof Container)
				s.append(texts((Container)components[i]));
		}
		return s.toString();
	}
}

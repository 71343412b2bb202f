/*
 * Tests the applet's start state, loading nodes and arcs from page parameters, and Save and Edit
 * Graph. Save must turn the graph into a read-only snapshot with no toolbar editing or mouse
 * listeners. Edit Graph must give back an editable graph. Both must keep every node, constraint,
 * arc strength, bend and label angle, which describe renders as text so the two can be compared.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

import org.junit.Test;

/** The start, the page parameters, Save's read-only snapshot and Edit Graph. */
public class PageTest extends AppletTest {

	@Test
	public void startsWithAnEmptyGraphAToolbarAndAStatusLine() throws Exception {
		start(new String[0]);
		String[] images = { "button.gif", "draw_arc.gif", "measure.gif", "save.gif", "delete.gif",
			"reverse.gif", "undo.gif", "redo.gif", "loops.gif" };
		for (int i = 0; i < images.length; i++)
			assertNotNull(images[i], button(images[i]));
		// The first button starts pressed; pressing the measure button presses it and releases the
		// first one.
		assertTrue(button("button.gif").isDown());
		assertFalse(button("draw_arc.gif").isDown());
		assertTrue(graph().elements.isEmpty());
		assertEquals(Color.white, canvas().getBackground());
		mouse(button("undo.gif"), MouseEvent.MOUSE_ENTERED, 5, 5, 0, 0);
		assertEquals("Nothing to Undo", host.status.getText());
		mouse(button("measure.gif"), MouseEvent.MOUSE_ENTERED, 5, 5, 0, 0);
		assertEquals("Measure Transmittance", host.status.getText());
		mouse(button("measure.gif"), MouseEvent.MOUSE_PRESSED, 5, 5, 0, 1);
		mouse(button("measure.gif"), MouseEvent.MOUSE_RELEASED, 5, 5, 0, 1);
		assertTrue(button("measure.gif").isDown());
		assertFalse(button("button.gif").isDown());
	}

	@Test
	public void pageParametersLoadNodesAndArcs() throws Exception {
		start(LOOP_GRAPH);
		assertEquals(new Point(60, 80), node("u").getLocation());
		assertEquals(new Point(200, 80), node("x1").getLocation());
		assertEquals(new Point(340, 80), node("x2").getLocation());
		assertEquals("a", arc("u", "x1").getStrength().toString());
		assertEquals("b", arc("x1", "x2").getStrength().toString());
		assertEquals("c", arc("x2", "x1").getStrength().toString());
		assertTrue(node("u").exogenous);
		assertFalse(node("x1").exogenous);

		// An empty strength parameter loads as the constant 0.
		start(new String[] { "nodes=1", "node.1.x=60", "node.1.y=80", "node.1.name=x",
			"arcs=1", "arc.1.from=0", "arc.1.to=0", "arc.1.strength=" });
		assertEquals("0", arc("x", "x").getStrength().toString());
	}

	/** Nodes, constraints and arcs, with bends and label angles as far as the encoding keeps them. */
	String describe() {
		StringBuffer s = new StringBuffer();
		for (Enumeration e = graph().abstractNodeElements(); e.hasMoreElements();) {
			AbstractNode n = (AbstractNode)e.nextElement();
			// Nodes print by name and every other abstract node, such as a constraint, as C.
			s.append(n instanceof Node ? n.toString() : "C").append(n.getLocation()).append('\n');
		}
		for (Enumeration e = graph().arcElements(); e.hasMoreElements();) {
			Arc a = (Arc)e.nextElement();
			// Bends are written in hundredths and angles in whole degrees, so a copy's small
			// floating-point drift cannot change the text.
			s.append(a.startNode instanceof Node ? a.startNode.toString() : "C").append('>')
				.append(a.endNode instanceof Node ? a.endNode.toString() : "C").append(' ')
				.append(a.getStrength()).append(' ')
				.append(Math.round(a.bend.bendLR * 100)).append(' ')
				.append(Math.round(a.bend.bendFB * 100)).append(' ')
				.append(Math.round(a.bend.loopRadius * 100)).append(' ')
				.append(degrees(a.bend.loopAngle)).append(' ')
				.append(degrees(a.strength.getExpressionAngle())).append('\n');
		}
		return s.toString();
	}

	static long degrees(double angle) {
		// Maps any angle into 0 to 359 degrees: -90 gives -90 % 360 = -90, then +360 = 270, then %
		// 360 = 270; 450 gives 90, then 450 % 360 = 90.
		return (Math.round(Math.toDegrees(angle)) % 360 + 360) % 360;
	}

	@Test
	public void saveShowsAReadOnlySnapshotAndEditGraphAnEditableCopy() throws Exception {
		start(new String[0]);
		// Adds three nodes at (60,80), (200,80) and (60,200); the last is the one later used as x3
		// for its self-loop.
		doubleClick(60, 80);
		doubleClick(200, 80);
		doubleClick(60, 200);
		// Mode 2 draws arcs: (60,200) to (60,80), (60,80) to (200,80), and a self-loop on the node
		// at (60,200).
		setMode(2);
		drag(60, 200, 60, 80, 0);
		drag(60, 80, 200, 80, 0);
		drag(60, 200, 60, 200, 0);
		setMode(1);
		// Selects the middle arc and reverses it, which adds a constraint; the arc is then bent
		// and the loop label moved, so the snapshot has non-default values to preserve.
		click(100, 80, 0);
		execute(graph().reversePathCommand);
		assertNotNull(graph().constraintElements().nextElement());
		drag(100, 80, 100, 40, 0);
		paint();
		ArcStrength loopLabel = arc("x3", "x3").strength;
		drag(loopLabel.x, loopLabel.y, 100, 200, 0);
		String saved = describe();
		// The reversed arc has strength 1 and a left-right bend of 0.29 from the drag.
		assertTrue(saved, saved.contains("x2>x1 1 29 0 "));

		execute(button("save.gif").command);
		assertTrue(applet().readOnly);
		assertEquals(saved, describe());
		assertTrue(texts(applet()).contains("This is a READ-ONLY graph snapshot\n"));
		// In the snapshot the undo button is gone and the canvas has no mouse listeners, so the
		// graph cannot be edited.
		assertNull(button("undo.gif"));
		assertEquals(0, canvas().getMouseListeners().length);

		// The snapshot's first Button is taken as Edit Graph and fired on the event thread.
		final Button edit = editButton(applet());
		onEdt(new Runnable() {
			public void run() {
				edit.dispatchEvent(new ActionEvent(edit, ActionEvent.ACTION_PERFORMED, "Edit Graph"));
			}
		});
		assertFalse(applet().readOnly);
		assertNotNull(button("undo.gif"));
		assertEquals(saved, describe());
		// Editing works again: a double-click on empty space still adds a node.
		doubleClick(400, 300);
		assertNotNull(node("x2"));
	}

	/**
	 * Depth-first search that returns the first Button of any label, or null if none.
	 */
	static Button editButton(Container c) {
		Component[] components = c.getComponents();
		for (int i = 0; i < components.length; i++) {
			if (components[i] instanceof Button)
				return (Button)components[i];
			if (components[i] instanceof Container && editButton((Container)components[i]) != null)
				return editButton((Container)components[i]);
		}
		return null;
	}
}

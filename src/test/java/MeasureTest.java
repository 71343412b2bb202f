/*
 * Tests measuring transmittances and the loops window through the running applet. In mode 3 a drag
 * from one node to another adds a transmittance whose strength follows Mason's formula. The
 * expected gains, path cofactors and determinants are checked as expressions and as the text of
 * the details and loops windows. The transmittance and its window must follow later edits, label
 * drags, hiding and undo.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Label;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import org.junit.Test;

/** Transmittances by Mason's formula, and the loops window. */
public class MeasureTest extends AppletTest {

	/**
	 * Takes the first transmittance in the graph; tests call this only after a measurement has
	 * added one.
	 */
	Transmittance transmittance() {
		return (Transmittance)graph().transmittanceElements().nextElement();
	}

	@Test
	public void measuringShowsTheTransmittanceAndItsDetailsAndFollowsChanges() throws Exception {
		start(LOOP_GRAPH);
		setMode(3);
		// Measures from u at (60,80) to x2 at (340,80) in LOOP_GRAPH, whose arcs are u to x1 (a),
		// x1 to x2 (b) and x2 to x1 (c).
		drag(60, 80, 340, 80, 0);
		Transmittance t = transmittance();
		// The one path u-x1-x2 has gain a*b, and the one loop x1-x2-x1 (b*c) touches it, so the
		// cofactor is 1 and the determinant 1-b*c.
		assertEquals("a*b/(1-b*c)", t.strength.getExpression().toString());
		assertEquals("Undo Show Transmittance", graph().getUndoList().undoCommand.getName());

		// The label sits at the default separation of 50 above the path at y 80, that is at y 30;
		// a double-click there opens the details.
		doubleClick(200, 30);
		assertTrue(t.transmittanceFrame.isVisible());
		String details = texts(t.transmittanceFrame);
		assertTrue(details, details.contains("Path 1\nu - x1 - x2\na*b\n1\n"));
		assertTrue(details, details.contains("Overall Transmittance\na*b/(1-b*c)\n"));

		paint();
		ArcStrength c = arc("x2", "x1").strength;
		doubleClick(c.x, c.y);
		// Changing c to 0.5 must recompute the transmittance and refresh its open window; the loop
		// gain prints with the constant first, 0.5*b.
		type(canvas().getTextEdit(), "0.5", KeyEvent.VK_ENTER);
		assertEquals("a*b/(1-0.5*b)", t.strength.getExpression().toString());
		assertTrue(texts(t.transmittanceFrame).contains("Overall Transmittance\na*b/(1-0.5*b)\n"));

		// Dragging the label from y 30 to y 10 moves it 20 further from the path, so the
		// separation becomes 70.
		drag(200, 30, 200, 10, 0);
		assertEquals(70, t.separation);
		execute(graph().getUndoList().undoCommand);
		assertEquals(50, t.separation);

		choose(200, 30, "Hide");
		assertNull(graph().transmittanceElements().nextElement());
		assertFalse(t.transmittanceFrame.isVisible());
		// Undoing the hide brings back the same object, not a copy, and its popup can open the
		// details again.
		execute(graph().getUndoList().undoCommand);
		assertEquals(t, transmittance());
		choose(200, 30, "Show Details");
		assertTrue(t.transmittanceFrame.isVisible());
	}

	@Test
	public void measuringTwiceOrOntoTheSameNodeAddsNothing() throws Exception {
		start(LOOP_GRAPH);
		setMode(3);
		// The second identical drag, a drag that starts and ends on x1, and a drag from x2 onto
		// empty space at (500,300) must each leave the count at one.
		drag(60, 80, 340, 80, 0);
		drag(60, 80, 340, 80, 0);
		drag(200, 80, 200, 80, 0);
		drag(340, 80, 500, 300, 0);
		assertEquals(1, GraphEncoding.countEnumeration(graph().transmittanceElements()));
	}

	@Test
	public void aLoopThatTheOnlyPathDoesNotTouchIsItsCofactor() throws Exception {
		// x3 hangs off x2 through f with only a self-loop d, so d is the one loop untouched by the
		// path u-x1-x2.
		start(new String[] { "nodes=4", "node.1.x=60", "node.1.y=80", "node.1.name=u",
			"node.2.x=200", "node.2.y=80", "node.2.name=x1",
			"node.3.x=340", "node.3.y=80", "node.3.name=x2",
			"node.4.x=200", "node.4.y=250", "node.4.name=x3",
			"arcs=4", "arc.1.from=0", "arc.1.to=1", "arc.1.strength=a",
			"arc.2.from=1", "arc.2.to=2", "arc.2.strength=b",
			"arc.3.from=2", "arc.3.to=3", "arc.3.strength=f",
			"arc.4.from=3", "arc.4.to=3", "arc.4.strength=d" });
		setMode(3);
		drag(60, 80, 340, 80, 0);
		Transmittance t = transmittance();
		// The cofactor 1-d and the determinant 1-d cancel, leaving just the path gain a*b.
		assertEquals("a*b", t.strength.getExpression().toString());
		choose(200, 30, "Show Details");
		assertTrue(texts(t.transmittanceFrame).contains("Path 1\nu - x1 - x2\na*b\n1-d\n"));
	}

	@Test
	public void aLoopThroughBothEndsOfThePathTouchesIt() throws Exception {
		start(LOOP_GRAPH);
		setMode(3);
		drag(200, 80, 340, 80, 0);
		// The path x1-x2 has gain b and the loop b*c runs through both its ends, so the cofactor
		// is 1.
		assertEquals("b/(1-b*c)", transmittance().strength.getExpression().toString());
	}

	/**
	 * Finds the shown loops window; isDisplayable skips frames already disposed, which getFrames
	 * can still return. Returns null if none.
	 */
	Frame loopsWindow() {
		Frame[] frames = Frame.getFrames();
		for (int i = 0; i < frames.length; i++)
			if (frames[i].getTitle().equals("Loops") && frames[i].isDisplayable())
				return frames[i];
		return null;
	}

	@Test
	public void loopsWindowListsLoopsAndDeterminantAndHighlightsTheHoveredRow() throws Exception {
		start(LOOP_GRAPH);
		// A full enter, press and release on the loops button shows the window, after which the
		// button's status text offers to hide it.
		mouse(button("loops.gif"), MouseEvent.MOUSE_ENTERED, 5, 5, 0, 0);
		mouse(button("loops.gif"), MouseEvent.MOUSE_PRESSED, 5, 5, 0, 1);
		mouse(button("loops.gif"), MouseEvent.MOUSE_RELEASED, 5, 5, 0, 1);
		Frame loops = loopsWindow();
		assertTrue(loops.isVisible());
		assertEquals("Hide Loops", host.status.getText());
		String text = texts(loops);
		assertTrue(text, text.contains("Loop 1\n( x1 - x2 - x1 )\n-\nb*c\n"));
		assertTrue(text, text.contains("Determinant\n1-b*c\n"));

		// Hovering a loop's row must highlight exactly that loop's arcs and nodes, and leaving the
		// row clears the highlight.
		Component row = label(loops, "( x1 - x2 - x1 )");
		mouse(row, MouseEvent.MOUSE_ENTERED, 1, 1, 0, 0);
		assertTrue(arc("x1", "x2").highlighted && arc("x2", "x1").highlighted && node("x2").highlighted);
		assertFalse(arc("u", "x1").highlighted || node("u").highlighted);
		mouse(row, MouseEvent.MOUSE_EXITED, 1, 1, 0, 0);
		assertFalse(arc("x1", "x2").highlighted);

		choose(500, 300, "Hide Loops");
		assertFalse(loops.isVisible());
	}

	/**
	 * Searches depth first for a Label with exactly this text, returning null if none; a matching
	 * child container is searched a second time to return its result.
	 */
	static Component label(java.awt.Container c, String text) {
		Component[] components = c.getComponents();
		for (int i = 0; i < components.length; i++) {
			if (components[i] instanceof Label && ((Label)components[i]).getText().equals(text))
				return components[i];
			if (components[i] instanceof java.awt.Container && label((java.awt.Container)components[i], text) != null)
				return label((java.awt.Container)components[i], text);
		}
		return null;
	}

	@Test
	public void selfLoopKeepsItsStrengthHoweverOftenTheLoopsAreRecalculated() throws Exception {
		start(new String[] { "nodes=1", "node.1.x=60", "node.1.y=80", "node.1.name=x",
			"arcs=1", "arc.1.from=0", "arc.1.to=0", "arc.1.strength=a+b" });
		execute(canvas().showHideLoopsCommand);
		// Recalculating repeatedly must not fold the loop results back into the self-loop's own
		// strength a+b.
		for (int i = 0; i < 3; i++)
			onEdt(new Runnable() { public void run() { graph().recalculateAll(); } });
		assertEquals("a+b", arc("x", "x").getStrength().toString());
		// The determinant 1-(a+b) prints expanded as 1-a-b.
		assertTrue(texts(loopsWindow()).contains("Determinant\n1-a-b\n"));
	}
}

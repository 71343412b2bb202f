/*
 * Exercises editing end to end: each test starts the applet, works it with clicks, drags, double
 * clicks, popup choices and keys on the canvas, then checks node places, selection, arc strengths
 * and the names of the undo and redo commands, and that undo brings back the earlier state.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import org.junit.Test;

/** Nodes, selection, arcs, labels and undo, through the mouse on the canvas. */
public class EditingTest extends AppletTest {

	@Test
	public void doubleClickAndPopupAddNamedNodesThatUndoRemoves() throws Exception {
		start(new String[0]);
		// A double click on empty canvas adds a node named after the first unused x1, x2, …,
		// placed at the pointer.
		doubleClick(100, 100);
		doubleClick(200, 150);
		choose(300, 200, "New Node");
		assertEquals(new Point(100, 100), node("x1").getLocation());
		assertEquals(new Point(200, 150), node("x2").getLocation());
		assertEquals(new Point(300, 200), node("x3").getLocation());
		// The undo command's name is "Undo " plus the last operation's text.
		assertEquals("Undo New Node", graph().getUndoList().undoCommand.getName());
		execute(graph().getUndoList().undoCommand);
		assertNull(node("x3"));
		assertNotNull(node("x2"));
	}

	@Test
	public void clickShiftClickAndBandSelectAndDragMovesTheSelection() throws Exception {
		start(LOOP_GRAPH);
		click(60, 80, 0);
		click(200, 80, SHIFT);
		// (300,80) is 40 pixels from x2, outside its hit circle of diameter 17, but on the
		// straight arcs between x1 and x2, so this shift-selects an arc and leaves x2 alone.
		click(300, 80, SHIFT);
		assertTrue(node("u").isSelected() && node("x1").isSelected() && !node("x2").isSelected());
		// The drag moves every selected node by (10,20): u goes from (60,80) to (70,100).
		drag(200, 80, 210, 100, 0);
		assertEquals(new Point(70, 100), node("u").getLocation());
		assertEquals(new Point(210, 100), node("x1").getLocation());
		assertEquals(new Point(340, 80), node("x2").getLocation());
		assertEquals("Undo Move Nodes", graph().getUndoList().undoCommand.getName());
		click(340, 80, 0);
		execute(graph().getUndoList().undoCommand);
		assertEquals(new Point(60, 80), node("u").getLocation());
		assertEquals(new Point(200, 80), node("x1").getLocation());
		assertEquals(new Point(340, 80), node("x2").getLocation());

		// The band from (30,50) to (230,110) holds u and x1 but not x2 at x = 340.
		drag(30, 50, 230, 110, 0);
		assertTrue(node("u").isSelected() && node("x1").isSelected() && !node("x2").isSelected());
		// With shift, the band toggles what it holds: x1 was selected and is dropped, x2 is added,
		// u is outside and kept.
		drag(180, 50, 360, 110, SHIFT);
		assertTrue(node("u").isSelected() && !node("x1").isSelected() && node("x2").isSelected());
		choose(500, 300, "Deselect all");
		assertTrue(graph().isSelectionEmpty());
		choose(500, 300, "Select all");
		// Three nodes and three arcs.
		assertEquals(6, graph().getSelection().size());
	}

	@Test
	public void drawArcModeAddsArcsAndSelfLoopsThatUndoRemoves() throws Exception {
		start(new String[] { "nodes=2", "node.1.x=60", "node.1.y=80", "node.1.name=u",
			"node.2.x=200", "node.2.y=80", "node.2.name=x1" });
		setMode(2);
		drag(60, 80, 200, 80, 0);
		assertEquals("1", arc("u", "x1").getStrength().toString());
		// The new arc gives x1 an input, so it is no longer exogenous.
		assertFalse(node("x1").exogenous);
		mouse(canvas(), MouseEvent.MOUSE_PRESSED, 200, 80, 0, 1);
		mouse(canvas(), MouseEvent.MOUSE_DRAGGED, 250, 40, 0, 0);
		assertNotNull(canvas().provisionalArc);
		// The release is one pixel off x1, still inside its hit circle, so the arc closes on
		// itself as a self-loop.
		mouse(canvas(), MouseEvent.MOUSE_RELEASED, 201, 81, 0, 1);
		assertNull(canvas().provisionalArc);
		assertEquals("0", arc("x1", "x1").getStrength().toString());
		assertEquals("Undo New Arc", graph().getUndoList().undoCommand.getName());
		execute(graph().getUndoList().undoCommand);
		assertNull(arc("x1", "x1"));
		execute(graph().getUndoList().undoCommand);
		assertNull(arc("u", "x1"));
		// Removing the last arc into x1 makes it exogenous again.
		assertTrue(node("x1").exogenous);
	}

	@Test
	public void strengthLabelEditsWithEnterAndEscapeAndUndoes() throws Exception {
		start(LOOP_GRAPH);
		// Paint first so the label's x and y are set.
		paint();
		final ArcStrength label = arc("u", "x1").strength;
		doubleClick(label.x, label.y);
		final TextEdit edit = canvas().getTextEdit();
		assertTrue(edit.isVisible());
		assertEquals("a", edit.getText());
		type(edit, "k*2", KeyEvent.VK_ENTER);
		assertFalse(edit.isVisible());
		assertEquals("k*2", arc("u", "x1").getStrength().toString());
		assertEquals("Undo Change Arc Strength", graph().getUndoList().undoCommand.getName());
		execute(graph().getUndoList().undoCommand);
		assertEquals("a", arc("u", "x1").getStrength().toString());

		paint();
		doubleClick(label.x, label.y);
		type(edit, "zzz", KeyEvent.VK_ESCAPE);
		assertEquals("a", arc("u", "x1").getStrength().toString());

		paint();
		doubleClick(label.x, label.y);
		// A blank entry leaves the strength at a.
		type(edit, " ", KeyEvent.VK_ENTER);
		paint();
		assertEquals("a", arc("u", "x1").getStrength().toString());
	}

	@Test
	public void draggingAnArcBendsItAndDraggingItsLabelMovesItEachUndoable() throws Exception {
		start(LOOP_GRAPH);
		paint();
		Arc a = arc("u", "x1");
		// (100,80) lies on the straight arc from u to x1, whose bend starts at the midpoint
		// (130,80); the pointer moves by (0,-40), so with dx = 140 and dy = 0, bendThrough gives
		// bendLR = -40·140/140² and the bend point becomes (130,40).
		drag(100, 80, 100, 40, 0);
		assertEquals(new Point(130, 40), a.getBendPoint());
		assertEquals("Undo Bend Arc", graph().getUndoList().undoCommand.getName());
		execute(graph().getUndoList().undoCommand);
		assertEquals(new Point(130, 80), a.getBendPoint());

		paint();
		double angle = a.strength.getExpressionAngle();
		// (130,50) is straight above the arc's bend at (130,80), and the expected angle there is
		// -π/2, since screen y grows downward.
		drag(a.strength.x, a.strength.y, 130, 50, 0);
		assertEquals(-Math.PI / 2, a.strength.getExpressionAngle(), 0.01);
		execute(graph().getUndoList().undoCommand);
		assertEquals(angle, a.strength.getExpressionAngle(), 0.0);
	}

	@Test
	public void deleteRemovesTheSelectionWithItsArcsAndUndoRestoresThem() throws Exception {
		start(LOOP_GRAPH);
		// Every arc of LOOP_GRAPH touches x1, so deleting it leaves no arcs.
		click(200, 80, 0);
		assertTrue(graph().deleteCommand.getEnabled());
		execute(graph().deleteCommand);
		assertNull(node("x1"));
		assertNull(graph().arcElements().nextElement());
		execute(graph().getUndoList().undoCommand);
		assertNotNull(node("x1"));
		assertEquals("c", arc("x2", "x1").getStrength().toString());
		assertEquals(3, GraphEncoding.countEnumeration(graph().arcElements()));
	}

	@Test
	public void toolbarAndPopupUndoAndRedoNameTheOperation() throws Exception {
		start(new String[0]);
		doubleClick(100, 100);
		ToolbarButton undo = button("undo.gif");
		// Entering the button shows its command's name in the host's status line.
		mouse(undo, MouseEvent.MOUSE_ENTERED, 5, 5, 0, 0);
		assertEquals("Undo New Node", host.status.getText());
		mouse(undo, MouseEvent.MOUSE_PRESSED, 5, 5, 0, 1);
		mouse(undo, MouseEvent.MOUSE_RELEASED, 5, 5, 0, 1);
		assertNull(node("x1"));
		assertEquals("Nothing to Undo", host.status.getText());
		choose(300, 200, "Redo New Node");
		assertNotNull(node("x1"));
	}
}

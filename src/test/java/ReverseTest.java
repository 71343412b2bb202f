/*
 * Tests reversing a path of arcs, from the toolbar command and from the popup. Reversal inverts
 * each selected arc, moves arcs entering the path onto the new targets with negated, divided
 * strengths, and adds a constraint where the old start node had its own input. Further checks
 * cover measuring across the reversed path, undo restoring the original arcs, and selections that
 * are not one path leaving the command disabled.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import org.junit.Test;

/** Path inversion through the toolbar's reverse command and the popup's Reverse Path. */
public class ReverseTest extends AppletTest {

	/** u at (60,80), x1 at (200,80), x2 at (340,80), v at (340,200), w at (60,200). */
	static final String[] PATH_GRAPH = { "nodes=5",
		"node.1.x=60", "node.1.y=80", "node.1.name=u",
		"node.2.x=200", "node.2.y=80", "node.2.name=x1",
		"node.3.x=340", "node.3.y=80", "node.3.name=x2",
		"node.4.x=340", "node.4.y=200", "node.4.name=v",
		"node.5.x=60", "node.5.y=200", "node.5.name=w",
		"arcs=4", "arc.1.from=0", "arc.1.to=1", "arc.1.strength=a",
		"arc.2.from=1", "arc.2.to=2", "arc.2.strength=b",
		"arc.3.from=3", "arc.3.to=2", "arc.3.strength=d",
		"arc.4.from=4", "arc.4.to=0", "arc.4.strength=e" };

	/** Select the arcs a (u->x1) and b (x1->x2). */
	void selectPath() throws Exception {
		// A click at (100,80) selects arc a between u and x1, and a shift-click at (300,80) adds
		// arc b between x1 and x2.
		click(100, 80, 0);
		click(300, 80, SHIFT);
		assertTrue(graph().reversePathCommand.getEnabled());
	}

	@Test
	public void reversingAPathInvertsItsArcsMovesTheInputsAndAddsAConstraint() throws Exception {
		start(PATH_GRAPH);
		selectPath();
		execute(graph().reversePathCommand);
		// From x1 = a*u and x2 = b*x1 + d*v, solving backwards gives u = x1/a and x1 = x2/b -
		// d*v/b, hence 1/a, 1/b and -d/b.
		assertEquals("1/a", arc("x1", "u").getStrength().toString());
		assertEquals("1/b", arc("x2", "x1").getStrength().toString());
		assertEquals("-d/b", arc("v", "x1").getStrength().toString());
		assertNull(arc("u", "x1"));
		assertNull(arc("v", "x2"));
		// u is now set by the path, so its old input e from w goes to a constraint near (60,80),
		// which also takes -1 from u.
		Constraint c = (Constraint)graph().constraintElements().nextElement();
		assertTrue(c.getLocation().distance(new Point(60, 80)) < 80);
		assertEquals("e", arc("w", c.toString()).getStrength().toString());
		assertEquals("-1", arc("u", c.toString()).getStrength().toString());

		setMode(3);
		drag(340, 80, 60, 80, 0);
		Transmittance t = (Transmittance)graph().transmittanceElements().nextElement();
		assertEquals("1/b*1/a", t.strength.getExpression().toString());

		// The first undo removes the measurement, leaving the reversal as the next undo.
		execute(graph().getUndoList().undoCommand);
		assertEquals("Undo Reverse Path", graph().getUndoList().undoCommand.getName());
		execute(graph().getUndoList().undoCommand);
		assertNull(graph().constraintElements().nextElement());
		assertEquals("a", arc("u", "x1").getStrength().toString());
		assertEquals("d", arc("v", "x2").getStrength().toString());
		assertEquals("e", arc("w", "u").getStrength().toString());
		assertNull(arc("x1", "u"));
		assertEquals(4, GraphEncoding.countEnumeration(graph().arcElements()));
	}

	@Test
	public void popupReversePathReversesAClosedLoopWithoutAConstraint() throws Exception {
		start(new String[] { "nodes=2", "node.1.x=60", "node.1.y=80", "node.1.name=u",
			"node.2.x=200", "node.2.y=80", "node.2.name=x1",
			"arcs=2", "arc.1.from=0", "arc.1.to=1", "arc.1.strength=a",
			"arc.2.from=1", "arc.2.to=1", "arc.2.strength=c" });
		// The click at (185,65), above and left of x1, selects its self-loop c.
		click(185, 65, 0);
		choose(500, 300, "Reverse Path");
		assertEquals("1/c", arc("x1", "x1").getStrength().toString());
		// From x1 = a*u + c*x1 it follows that x1 = x1/c - a*u/c, so the loop becomes 1/c and the
		// input -a/c; a closed loop has no start node whose input needs a constraint.
		assertEquals("-a/c", arc("u", "x1").getStrength().toString());
		assertNull(graph().constraintElements().nextElement());
	}

	@Test
	public void arcsThatFormNoSinglePathCannotBeReversed() throws Exception {
		start(PATH_GRAPH);
		click(100, 80, 0);
		// The shift-click at (340,170) selects the vertical arc d from v to x2, which does not
		// join a into one path.
		click(340, 170, SHIFT);
		assertTrue(arc("v", "x2").isSelected());
		assertFalse(graph().reversePathCommand.getEnabled());
		mouse(canvas(), MouseEvent.MOUSE_PRESSED, 500, 300, InputEvent.BUTTON3_DOWN_MASK, 1);
		assertFalse(menuItem("Reverse Path").isEnabled());
		// Running the disabled command anyway must change no strength and record nothing to undo.
		execute(graph().reversePathCommand);
		assertEquals("a", arc("u", "x1").getStrength().toString());
		assertEquals("Nothing to Undo", graph().getUndoList().undoCommand.getName());
	}
}

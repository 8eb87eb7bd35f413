/*
 * Tests the world editor through its facade: dragging palette items, Kara and leaves across a live
 * Swing view and into the trash, saving and reloading a world, rejecting malformed world text,
 * exporting the view as JPEG, and driving Kara's commands and sensors. JUnit builds a new test
 * instance for each test method, so every test starts from its own facade and editor. The helpers
 * turn text into worlds and grid cells into synthetic mouse events.
 */
package ch.quadetia.kapps.world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ch.quadetia.kapps.actorfsm.CommandException;
import ch.quadetia.kapps.actorfsm.CommandTypeInterface;
import ch.quadetia.kapps.world.editor.WorldEditor;
import ch.quadetia.kapps.world.editor.WorldEditorFacade;
import ch.quadetia.kapps.world.editor.WorldView;
import ch.quadetia.util.gui.ImageOutputter;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class WorldEditorTest {

	protected WorldEditorFacade wef = new WorldEditorFacade();
	protected WorldEditor editor = (WorldEditor) wef.getWorldEditor();

	protected World read(String text) throws Exception {
		// The text is encoded as UTF-8 and parsed by the editor; parse failures surface as
		// exceptions whose messages testWorldFileErrors inspects.
		return (World) editor.create(new ByteArrayInputStream(text.getBytes("UTF-8")));
	}

	protected void mouse(Component c, int id, Point p) {
		// dispatchEvent delivers the event synchronously, bypassing the event queue, so the model
		// has changed by the time the next assertion runs.
		c.dispatchEvent(new MouseEvent(c, id, 0, InputEvent.BUTTON1_DOWN_MASK, p.x, p.y, 1, false, MouseEvent.BUTTON1));
	}

	/** Drags from a point of one component to a point of another, as DndPanel sees a mouse do it. */
	protected void drag(Component from, Point p, Component to, Point q) {
		// Every event goes to the source component, so the drop point is converted into its
		// coordinates.
		Point target = SwingUtilities.convertPoint(to, q, from);
		mouse(from, MouseEvent.MOUSE_PRESSED, p);
		mouse(from, MouseEvent.MOUSE_DRAGGED, new Point(p.x + 5, p.y + 5));
		mouse(from, MouseEvent.MOUSE_DRAGGED, target);
		mouse(from, MouseEvent.MOUSE_RELEASED, target);
	}

	protected Point cell(int x, int y) {
		// The 5-pixel offset lands inside the cell rather than on its border, e.g. cell(3, 2) is
		// (3 * CELL_SIZE + 5, 2 * CELL_SIZE + 5).
		return new Point(x * WorldView.CELL_SIZE + 5, y * WorldView.CELL_SIZE + 5);
	}

	@Test
	public void testDragAndDrop() throws Exception {
		JFrame frame = new JFrame();
		frame.getContentPane().add(wef.getWorldEditorGui());
		frame.pack();
		frame.setVisible(true);
		// The lookups rely on the west panel's layout: child 0 wraps the palette, whose first
		// child holds the tree at index 0 and the leaf at index 1; child 1 is the trash.
		Container palette = (Container) ((Container) wef.getWestPanel()).getComponent(0);
		Component tree = ((Container) palette.getComponent(0)).getComponent(0);
		Component leaf = ((Container) palette.getComponent(0)).getComponent(1);
		Component trash = ((Container) wef.getWestPanel()).getComponent(1);
		WorldView view = editor.getWorldView();
		World world = (World) editor.getContent();

		drag(tree, new Point(5, 5), view, cell(3, 2));
		assertTrue(world.isTree(3, 2));
		assertTrue(editor.isModified());

		drag(leaf, new Point(5, 5), view, cell(4, 4));
		drag(view, cell(4, 4), view, cell(5, 4));
		assertFalse(world.isLeaf(4, 4));
		assertTrue(world.isLeaf(5, 4));
		// A leaf is refused on the tree and stays where it was.
		drag(view, cell(5, 4), view, cell(3, 2));
		assertTrue(world.isLeaf(5, 4));

		// Kara is moved, but not taken by the trash; a leaf is.
		drag(view, cell(0, 0), view, cell(1, 1));
		drag(view, cell(1, 1), trash, new Point(5, 5));
		assertEquals(1, world.getKaraX());
		assertEquals(1, world.getKaraY());
		drag(view, cell(5, 4), trash, new Point(5, 5));
		assertFalse(world.isLeaf(5, 4));
		frame.dispose();
	}

	@Test
	public void testSaveAndLoad() throws Exception {
		World world = (World) editor.getContent();
		world.place(WorldObject.TREE, 2, 3);
		world.place(WorldObject.LEAF, 5, 5);
		world.place(WorldObject.KARA[World.WEST], 5, 5);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		editor.save(out);
		editor.newFile();
		editor.load(new ByteArrayInputStream(out.toByteArray()));
		// Reloading the saved bytes must give a world equal to the one edited before newFile.
		assertEquals(world, editor.getContent());
		// Line index 6 is row 5 after one header line; character 5 is column 5, where Kara facing
		// west shares the cell with a leaf.
		assertEquals('w', out.toString("UTF-8").split("\n")[6].charAt(5));
	}

	@Test
	public void testWorldFileErrors() throws Exception {
		String[] wrong = {"3\n...\n", "3 2\n.E.\n..\n", "3 2\n.E.\n.X.\n", "3 1\n...\n"};
		String[] messages = {"Line 1 ", "Line 3 ", "Line 3 ", "exactly one Kara"};
		for (int i = 0; i < wrong.length; i++) {
			try {
				read(wrong[i]);
				fail(wrong[i]);
			} catch (Exception e) {
				assertTrue(e.getMessage(), e.getMessage().indexOf(messages[i]) >= 0);
			}
		}
	}

	@Test
	public void testPicture() throws Exception {
		File file = File.createTempFile("world", ".jpg");
		ImageOutputter.generateJPEG(editor.getWorldView().createImage(), file, 0.8f);
		FileInputStream in = new FileInputStream(file);
		// Every JPEG file starts with the bytes FF D8.
		assertEquals(0xFF, in.read());
		assertEquals(0xD8, in.read());
		in.close();
		assertEquals(320, javax.imageio.ImageIO.read(file).getWidth());
		// A file cannot be written below a file: the failure reaches the caller.
		try {
			ImageOutputter.generateJPEG(editor.getWorldView().createImage(), new File(file, "world.jpg"), 0.8f);
			fail("no error");
		} catch (Exception e) {
		}
		file.delete();
	}

	@Test
	public void testKaraCommandsAndSensors() throws Exception {
		// A 4 by 3 world with Kara at (1, 1), trees at (1, 0) and (0, 1), and a leaf at (2, 1).
		editor.setContent(read("4 3\n.T..\nTEL.\n....\n"));
		Kara kara = editor.getKara();
		CommandTypeInterface[] commands = kara.getActorType().getCommands();
		assertEquals(false, kara.getValue(kara.getActorType().getSensors()[0]));
		kara.execute(commands[1]);
		assertEquals(World.NORTH, ((World) editor.getContent()).getKaraDirection());
		boolean[] expected = {true, true, false, false};
		for (int i = 0; i < expected.length; i++) {
			assertEquals(expected[i], kara.getValue(kara.getActorType().getSensors()[i]));
		}
		try {
			// After the turn, Kara faces north with the tree at (1, 0) ahead, so the move must
			// throw.
			kara.execute(commands[0]);
			fail();
		} catch (CommandException e) {
			assertEquals("Kara cannot move into a tree.", e.getMessage());
			assertSame(kara.getIcon(), e.getIcon());
		}
		kara.execute(commands[2]);
		kara.execute(commands[2]);
		kara.execute(commands[0]);
		// Two turns of commands[2] and a move leave Kara at (1, 2), written S in the expected
		// world.
		assertEquals(read("4 3\n.T..\nT.L.\n.S..\n"), editor.getContent());
		// The world wraps around: the tree in the top row stands in front of Kara.
		assertTrue(kara.getValue(kara.getActorType().getSensors()[0]));
	}
}

/*
 * Tests the task controller wired to the world editor, program editor and interpreter facades. The
 * constructor sets the $karamodel configuration variable to kara, builds the facades in order and
 * makes the controller replace editor contents without asking. The tests run a task's programs
 * against its test cases and check the task list with its separator entry. They also check that
 * loading a world is refused while a program runs, and when the world editor's toolbar needs a
 * file dialog to save.
 */
package ch.quadetia.kapps.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ch.quadetia.editor.EditorIoToolbar;
import ch.quadetia.editor.ExampleFileFilter;
import ch.quadetia.interpreter.AbstractInterpreter;
import ch.quadetia.interpreter.RunnableInterface;
import ch.quadetia.kapps.InterpreterFacade;
import ch.quadetia.kapps.KaraEditorUiFactory;
import ch.quadetia.kapps.actorfsm.editor.ProgramEditor;
import ch.quadetia.kapps.actorfsm.editor.ProgramEditorFacade;
import ch.quadetia.kapps.world.World;
import ch.quadetia.kapps.world.editor.WorldEditorFacade;
import ch.quadetia.util.Configuration;

import java.awt.Component;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class TasksTest {

	protected WorldEditorFacade wef = new WorldEditorFacade();
	protected ProgramEditorFacade pef = new ProgramEditorFacade();
	protected TasksFacade tf = new TasksFacade();
	protected AbstractInterpreter interpreter;
	protected DefaultTaskController tc;

	public TasksTest() {
		// Configuration.resolveKey replaces the variable in every later lookup, so it is set
		// before initialize reads the tasks.
		Configuration.getInstance().setVariable("$karamodel", "kara");
		pef.setWorldEditorFacade(wef);
		InterpreterFacade iff = new InterpreterFacade(wef, pef);
		tf.setFacades(wef, pef, iff);
		tf.initialize();
		tc = (DefaultTaskController) tf.getTasksFrame().getTaskController();
		// Without this, loading a program or world over changed content would stop for a
		// confirmation dialog.
		tc.setModifyWithoutAskingUser(true);
		interpreter = (AbstractInterpreter) iff.getInterpreter();
		interpreter.setDelay(0);
	}

	/** The program editor's frame may be showing, so its text is set on the event thread. */
	protected void setProgram(final String text) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				((ProgramEditor) pef.getProgramEditor()).getTextArea().setText(text);
			}
		});
	}

	@Test
	public void testTestTask() throws Exception {
		final ArrayList results = new ArrayList();
		tc.addTcListener(new TaskControllerListener.Adapter() {
			public void finishedTestCase(TestCaseInterface tci) {
				// A test case that throws is recorded as its exception, so the result list shows
				// it instead of losing it.
				try {
					results.add(Boolean.valueOf(tci.testPassed(tc.getCurrentWorld())));
				} catch (Exception e) {
					results.add(e);
				}
			}
		});
		TaskInterface task = tc.getTasks()[0];
		// Loads the task's first sample program into the editor, which must pass both test cases.
		tc.showProgram(task.getProgramResources()[0]);
		tc.testTask(task);
		assertEquals("[true, true]", results.toString());

		// A wrong program fails the first test case, and the second is not run.
		results.clear();
		// This program only turns left once, so the first case fails; testing stops there, the
		// second case never runs, and the interpreter must be idle again.
		setProgram("start a\nfinal b\nstate a\n  -> b turnLeft\nstate b\n");
		tc.testTask(task);
		assertEquals("[false]", results.toString());
		assertEquals("Test case 1 failed: Kara did not end in the expected world.", task.getTestCase(0).causeOfFailure());
		assertEquals(RunnableInterface.State.IDLE, interpreter.getState());
	}

	@Test
	public void testInitializeWithSeparator() throws Exception {
		TaskInterface[] tasks = tc.getTasks();
		assertEquals(3, tasks.length);
		assertTrue(tasks[1] instanceof DummyTask);
		TaskControllerFrame frame = tf.getTasksFrame();
		// The combo box holds a String where the task list holds a DummyTask, the separator
		// between task groups.
		assertTrue(frame.tasksComboBox.getItemAt(1) instanceof String);

		// The worlds-only task shows a button per world, which loads it into the world editor.
		frame.tasksComboBox.setSelectedIndex(2);
		assertEquals("Worlds", frame.currentTaskPanel.getTitleAt(1));
		WorldsPanel worlds = (WorldsPanel) frame.currentTaskPanel.getComponentAt(1);
		((JButton) worlds.getComponent(1)).doClick();
		assertEquals(tc.loadWorld("/kappsresources/tasks/kara/forest/forest2.world"), wef.getWorldEditor().getContent());
	}

	@Test
	public void testShowWorldRefusedWhileRunning() throws Exception {
		setProgram("start a\nstate a\n  -> a turnLeft\n");
		World before = (World) wef.getWorldEditor().getContent();
		// The endless turnLeft loop, slowed to 20 ms a step, is still running when showWorld is
		// called.
		interpreter.setDelay(20);
		interpreter.play();
		try {
			tc.showWorld(tc.getTasks()[2].getWorldResources()[0]);
			fail();
		} catch (Exception e) {
			assertEquals("A program is running. Stop it before loading a world.", e.getMessage());
		} finally {
			// Stopped in finally so the endless program never keeps running into later tests.
			tc.stopTesting();
		}
		// An identity check: the editor must still hold the very same World object.
		assertTrue(before == wef.getWorldEditor().getContent());
	}

	@Test
	public void testSaveAfterShowWorldAsksForAFile() throws Exception {
		final int[] answer = {JFileChooser.APPROVE_OPTION};
		// Returns answer[0] instead of showing a dialog; the one-element array lets the test
		// change the answer after the class is built.
		JFileChooser chooser = new JFileChooser() {
			public int showOpenDialog(Component parent) {
				return answer[0];
			}

			public int showSaveDialog(Component parent) {
				return answer[0];
			}
		};
		File file = File.createTempFile("mine", ".world");
		file.deleteOnExit();
		chooser.setSelectedFile(file);
		EditorIoToolbar toolbar = new EditorIoToolbar(wef.getWorldEditor(),
			new KaraEditorUiFactory(chooser, new ExampleFileFilter("world")), "world");
		// saveAs writes the world to the chosen file and ties the toolbar to that file.
		assertTrue(toolbar.saveAs());
		String saved = Files.readString(file.toPath());

		// The task's world is not from the file: Save asks for a file and, cancelled, writes nothing.
		tc.showWorld(tc.getTasks()[2].getWorldResources()[0]);
		answer[0] = JFileChooser.CANCEL_OPTION;
		assertFalse(toolbar.save());
		assertEquals(saved, Files.readString(file.toPath()));

		// An opened world is saved to its file without a dialog.
		answer[0] = JFileChooser.APPROVE_OPTION;
		toolbar.open();
		answer[0] = JFileChooser.CANCEL_OPTION;
		// open has tied the toolbar to the file again, so save succeeds even though the chooser
		// would now answer cancel.
		assertTrue(toolbar.save());
	}
}

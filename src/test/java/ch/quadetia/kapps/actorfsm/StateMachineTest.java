/*
 * Tests the state machine model, its text form and its interpreter, built from the world and
 * program editor facades as in the program. The run helper puts a world and a program text into
 * the editors and starts the interpreter. It then waits on the interpreter's monitor until the
 * state is IDLE and returns the world the editor holds. Errors reach the exception field through
 * the handler instead of being thrown to the test. Other tests check the events a StateMachine
 * sends to its listeners, the round trip of program text, line-numbered parse errors, and saving
 * and loading text that cannot be parsed.
 */
package ch.quadetia.kapps.actorfsm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ch.quadetia.interpreter.AbstractInterpreter;
import ch.quadetia.interpreter.ExceptionHandler;
import ch.quadetia.interpreter.InterpreterException;
import ch.quadetia.interpreter.RunnableInterface;
import ch.quadetia.kapps.InterpreterFacade;
import ch.quadetia.kapps.actorfsm.editor.ProgramEditor;
import ch.quadetia.kapps.actorfsm.editor.ProgramEditorFacade;
import ch.quadetia.kapps.world.World;
import ch.quadetia.kapps.world.editor.WorldEditor;
import ch.quadetia.kapps.world.editor.WorldEditorFacade;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class StateMachineTest {

	protected WorldEditorFacade wef = new WorldEditorFacade();
	protected ProgramEditorFacade pef = new ProgramEditorFacade();
	protected ProgramEditor programEditor;
	protected AbstractInterpreter interpreter;
	/**
	 * Set by the handler, and reset to null before each run so a run never sees the error of an
	 * earlier one.
	 */
	protected Exception exception;

	public StateMachineTest() {
		pef.setWorldEditorFacade(wef);
		programEditor = (ProgramEditor) pef.getProgramEditor();
		interpreter = (AbstractInterpreter) new InterpreterFacade(wef, pef).getInterpreter();
		// With no delay between steps, each run finishes as fast as the interpreter can go.
		interpreter.setDelay(0);
		interpreter.setExceptionHandler(new ExceptionHandler() {
			public void handleException(Exception e) {
				exception = e;
			}
		});
	}

	/** Runs the program on the world until the interpreter is idle again. */
	protected World run(String world, final String program) throws Exception {
		// The first line of the text gives width and height, then one line per row; in "E...T."
		// the E is Kara and the T is a tree four squares away.
		wef.getWorldEditor().setContent(World.read(world));
		// The interpreter's listeners change the text area on the event thread.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				programEditor.getTextArea().setText(program);
			}
		});
		exception = null;
		// wait must be called while holding the interpreter's monitor; the loop checks the state
		// again after every wake-up, so play may return before the run ends.
		synchronized (interpreter) {
			interpreter.play();
			while (interpreter.getState() != RunnableInterface.State.IDLE) interpreter.wait();
		}
		return (World) wef.getWorldEditor().getContent();
	}

	@Test
	public void testRunToFinalState() throws Exception {
		// Trace: walk moves Kara east from column 0 to column 3 while no tree is in front; then
		// the yes transition turns it left into the final state stop, giving N at column 3.
		World w = run("6 1\nE...T.\n", "start walk\nfinal stop\nstate walk treeFront\n  no -> walk move\n  yes -> stop turnLeft\nstate stop\n");
		assertNull(exception);
		assertEquals(World.read("6 1\n...NT.\n"), w);
	}

	@Test
	public void testRunErrors() throws Exception {
		String world = "3 1\nET.\n";
		// Each program triggers one error in turn: no start state; only a "no" transition while a
		// tree is in front; "yes *" and "* no" both fit when the tree sensor says yes and there is
		// no leaf; and a move into the tree.
		String[] programs = {
			"state a\n",
			"start a\nstate a treeFront\n  no -> a\n",
			"start a\nstate a treeFront onLeaf\n  yes * -> a\n  * no -> a\n",
			"start a\nstate a\n  -> a turnLeft turnRight move\n",
		};
		Class[] errors = {NoStartStateException.class, NoTransitionException.class,
			AmbigousTransitionException.class, CommandException.class};
		String[] messages = {"The program has no start state.", "No transition of state a fits the sensors.",
			"More than one transition of state a fits the sensors.", "Kara cannot move into a tree."};
		for (int i = 0; i < programs.length; i++) {
			World w = run(world, programs[i]);
			assertEquals(errors[i], exception.getClass());
			assertEquals(messages[i], exception.getMessage());
			// The error carries Kara's icon, which ExceptionActionListener.reportException shows
			// in its message dialog.
			assertEquals(((WorldEditor) wef.getWorldEditor()).getKara().getIcon(), ((InterpreterException) exception).getIcon());
			// In the fourth program turnLeft and turnRight leave Kara facing east again, so the
			// world still equals the original after the failed move.
			assertEquals(World.read(world), w);
		}
	}

	@Test
	public void testListenerEvents() {
		final ArrayList events = new ArrayList();
		StateMachine m = new StateMachine();
		m.addActorFsmListener(new ActorFsmListener.Adapter() {
			public void stateMachineClear(StateMachine sm) { events.add("clear"); }
			public void setStartState(State s) { events.add("start " + s.getName()); }
			public void setStartStateNull(StateMachine sm) { events.add("start null"); }
			public void stateAdded(State s) { events.add("added " + s.getName()); }
			public void stateRemoved(State s, State before) { events.add("removed " + s.getName() + " after " + before.getName()); }
			public void transitionAdded(Transition t) { events.add("transition"); }
			public void transitionRemoved(Transition t, int idx) { events.add("transition removed " + idx); }
			public void setFinalState(State s) { events.add("final " + s.isFinalState()); }
			public void setDescription(State s) { events.add("description " + s.getDescription()); }
			public void setName(State s, String name) { events.add("name " + name + " to " + s.getName()); }
			public void setSensors(State s) { events.add("sensors " + s.getSensors().length); }
			public void transitionInputChanged(Transition t, SensorTypeInterface oldInput, int idx) { events.add("input " + idx); }
			public void transitionToChanged(Transition t, State oldState) { events.add("to from " + oldState.getName()); }
			public void transitionCommandAdded(Transition t, int idx) { events.add("command " + idx); }
			public void transitionCommandRemoved(Transition t, CommandTypeInterface command, int idx) { events.add("command removed " + idx); }
			public void transitionCommandsSet(Transition t) { events.add("commands " + t.getCommands().length); }
		});
		ActorTypeInterface type = ((WorldEditor) wef.getWorldEditor()).getKara().getActorType();
		State a = new State(m, "a");
		State b = new State(m, "b");
		Transition t = new Transition(a, b);
		// Edits of a state that is not in its machine are not told.
		a.setName("a");
		a.addTransition(t);
		a.removeTransition(t);
		m.addState(a);
		m.addState(b);
		m.setStartState(a);
		// Setting null sends setStartStateNull instead of setStartState.
		m.setStartState(null);
		// The event carries the old name, and the state already has the new one: "name b to c".
		b.setName("c");
		b.setDescription("end");
		b.setFinalState(true);
		a.setSensors(type.getSensors());
		// t is not yet in a, so this change is silent; the same change after addTransition reports
		// sensor index 2.
		t.setSensorInput(type.getSensors()[2], Transition.YES);
		a.addTransition(t);
		t.setSensorInput(type.getSensors()[2], Transition.NO);
		// The old target is b, already renamed to c.
		t.setTo(a);
		t.addCommand(type.getCommands()[0]);
		t.removeCommand(0);
		t.setCommands(type.getCommands());
		a.removeTransition(t);
		// The event names the state that stood before the removed one, here a.
		m.removeState(b);
		m.clear();
		// "sensors 4" and "commands 3" are the numbers of sensors and commands of Kara's actor
		// type.
		String[] expected = {"added a", "added b", "start a", "start null", "name b to c", "description end", "final true",
			"sensors 4", "transition", "input 2", "to from c", "command 0", "command removed 0", "commands 3",
			"transition removed 0", "removed c after a", "clear"};
		assertEquals(java.util.Arrays.asList(expected).toString(), events.toString());
	}

	@Test
	public void testProgramText() throws Exception {
		String text = "start a\nfinal b\nstate a treeLeft onLeaf\n  yes * -> b move turnLeft\n  no no -> a\nstate b\n  -> a\n";
		// write must give back the text exactly, so this text is already in the form that write
		// produces.
		StateMachine m = programEditor.read(text);
		assertEquals(text, programEditor.write(m));
		// The "*" in "yes *" is DONT_CARE for onLeaf, the type's sensor at index 3.
		assertEquals(Transition.DONT_CARE, m.getStates()[0].getTransitions()[0].getSensorInput(
			((WorldEditor) wef.getWorldEditor()).getKara().getActorType().getSensors()[3]));

		// Each wrong text pairs with the line that must be reported: a command outside a
		// transition, an undeclared start state, a state declared twice, an unknown sensor, an
		// undeclared target, an unknown input value and an unknown command.
		String[] wrong = {"state a\nmove\n", "start a\n", "state a\nstate a\n", "state a treeBack\n", "state a\n  -> b\n",
			"state a onLeaf\n  maybe -> a\n", "state a\n  -> a jump\n"};
		int[] lines = {2, 1, 2, 1, 2, 2, 2};
		for (int i = 0; i < wrong.length; i++) {
			try {
				programEditor.read(wrong[i]);
				fail(wrong[i]);
			} catch (Exception e) {
				assertTrue(e.getMessage(), e.getMessage().startsWith("Line " + lines[i] + " "));
			}
		}

		// A text with a bad line, saved and opened, comes back as it stands.
		programEditor.getTextArea().setText(wrong[0]);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		programEditor.save(out);
		programEditor.newFile();
		programEditor.load(new ByteArrayInputStream(out.toByteArray()));
		assertEquals(wrong[0], programEditor.getTextArea().getText());
		assertFalse(programEditor.isModified());
	}
}

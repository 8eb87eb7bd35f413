package ch.quadetia.kapps.actorfsm.editor;

import ch.quadetia.editor.AbstractEditor;
import ch.quadetia.kapps.actorfsm.ActorTypeInterface;
import ch.quadetia.kapps.actorfsm.CommandTypeInterface;
import ch.quadetia.kapps.actorfsm.SensorTypeInterface;
import ch.quadetia.kapps.actorfsm.State;
import ch.quadetia.kapps.actorfsm.StateMachine;
import ch.quadetia.kapps.actorfsm.Transition;
import ch.quadetia.util.Configuration;
import ch.quadetia.util.StreamStringReader;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Edits a program, a state machine of an actor, as text. Its content is the StateMachine read from
 * the text. A program is a list of lines:
 * <pre>
 * start searching
 * final found
 * state searching treeFront onLeaf
 *   no * -> searching move
 *   yes * -> found turnLeft
 * state found
 * </pre>
 * "state" names a state and the sensors it reads; each line after it is a transition of that
 * state: one input per sensor (yes, no, or * for does not matter), "->", the target state and
 * the commands to run. "start" names the start state, "final" the final states.
 */
public class ProgramEditor extends AbstractEditor {

	protected static final String[] INPUTS = {"*", "yes", "no"};

	protected ActorTypeInterface actorType;
	protected JTextArea textArea;
	protected boolean modified;
	/** True while the text is replaced by a new content, which is no edit. */
	protected boolean settingText;

	public ProgramEditor(ActorTypeInterface actorType) {
		super();
		this.actorType = actorType;
		textArea = new JTextArea(20, 40);
		textArea.getDocument().addDocumentListener(new DocumentListener() {
			public void changedUpdate(DocumentEvent e) {
				if (!settingText) {
					modified = true;
					listenerSupport.fireModifiedContent();
				}
			}

			public void insertUpdate(DocumentEvent e) {
				changedUpdate(e);
			}

			public void removeUpdate(DocumentEvent e) {
				changedUpdate(e);
			}
		});
	}

	public JTextArea getTextArea() {
		return textArea;
	}

	/**
	 * The machine of the current text.
	 *
	 * @throws IllegalStateException with the syntax error of the text
	 */
	public Object getContent() {
		try {
			return read(textArea.getText());
		} catch (Exception e) {
			throw new IllegalStateException(e.getMessage());
		}
	}

	public Object create(InputStream in) throws Exception {
		return read(StreamStringReader.readString(in));
	}

	/**
	 * Puts the file's own text into the text area; a syntax error is reported when the program is
	 * used.
	 */
	public void load(InputStream in) throws Exception {
		setText(StreamStringReader.readString(in));
		resetModified();
		getEditorListenerSupport().fireLoadedContent();
	}

	/**
	 * Saves the text as it stands.
	 */
	protected void doSave(OutputStream o) throws Exception {
		o.write(textArea.getText().getBytes("UTF-8"));
	}

	protected void doSetContent(Object o) {
		setText(write((StateMachine) o));
	}

	protected void doNewFile() {
		setText("");
	}

	protected void setText(String text) {
		settingText = true;
		textArea.setText(text);
		textArea.setCaretPosition(0);
		settingText = false;
	}

	public boolean isModified() {
		return modified;
	}

	public void resetModified() {
		modified = false;
	}

	/**
	 * Reads a program text.
	 *
	 * @throws Exception naming the first line that is not understood
	 */
	public StateMachine read(String text) throws Exception {
		StateMachine m = new StateMachine();
		String[] lines = text.split("\r?\n");
		// The lines that name states are read first, so that the others may name any state.
		ArrayList others = new ArrayList();
		State state = null;
		for (int i = 0; i < lines.length; i++) {
			String[] words = lines[i].trim().split("\\s+");
			if (words[0].length() == 0) continue;
			if (words[0].equals("state")) {
				if ((words.length < 2) || (m.getState(words[1]) != null)) throw error(i, lines[i]);
				state = new State(m, words[1]);
				SensorTypeInterface[] sensors = new SensorTypeInterface[words.length - 2];
				for (int s = 0; s < sensors.length; s++) {
					sensors[s] = getSensor(words[s + 2]);
					if (sensors[s] == null) throw error(i, lines[i]);
				}
				state.setSensors(sensors);
				m.addState(state);
			} else if (words[0].equals("start") || words[0].equals("final") || (state != null)) {
				others.add(new Object[] {Integer.valueOf(i), words, state});
			} else {
				throw error(i, lines[i]);
			}
		}
		for (int o = 0; o < others.size(); o++) {
			Object[] other = (Object[]) others.get(o);
			int i = ((Integer) other[0]).intValue();
			String[] words = (String[]) other[1];
			if (words[0].equals("start")) {
				if ((words.length != 2) || (m.getState(words[1]) == null)) throw error(i, lines[i]);
				m.setStartState(m.getState(words[1]));
			} else if (words[0].equals("final")) {
				for (int w = 1; w < words.length; w++) {
					if (m.getState(words[w]) == null) throw error(i, lines[i]);
					m.getState(words[w]).setFinalState(true);
				}
			} else if (!readTransition((State) other[2], words)) {
				throw error(i, lines[i]);
			}
		}
		return m;
	}

	/**
	 * Adds the transition of the words to the state; false if they do not form one.
	 */
	protected boolean readTransition(State from, String[] words) {
		SensorTypeInterface[] sensors = from.getSensors();
		int n = sensors.length;
		if ((words.length < n + 2) || !words[n].equals("->")) return false;
		State to = from.getStateMachine().getState(words[n + 1]);
		if (to == null) return false;
		Transition t = new Transition(from, to);
		for (int s = 0; s < n; s++) {
			int input = java.util.Arrays.asList(INPUTS).indexOf(words[s]);
			if (input < 0) return false;
			t.setSensorInput(sensors[s], input);
		}
		CommandTypeInterface[] commands = new CommandTypeInterface[words.length - n - 2];
		for (int c = 0; c < commands.length; c++) {
			commands[c] = getCommand(words[n + 2 + c]);
			if (commands[c] == null) return false;
		}
		t.setCommands(commands);
		from.addTransition(t);
		return true;
	}

	protected Exception error(int index, String line) {
		return new Exception(Configuration.getInstance().getFormatString(
			"language/$language/actorfsm/syntaxerror", new String[] {"" + (index + 1), line.trim()}));
	}

	protected SensorTypeInterface getSensor(String name) {
		SensorTypeInterface[] sensors = actorType.getSensors();
		for (int i = 0; i < sensors.length; i++)
			if (sensors[i].getName().equals(name)) return sensors[i];
		return null;
	}

	protected CommandTypeInterface getCommand(String name) {
		CommandTypeInterface[] commands = actorType.getCommands();
		for (int i = 0; i < commands.length; i++)
			if (commands[i].getName().equals(name)) return commands[i];
		return null;
	}

	/**
	 * The program text of a machine.
	 */
	public String write(StateMachine m) {
		StringBuffer s = new StringBuffer();
		if (m.getStartState() != null) s.append("start " + m.getStartState().getName() + "\n");
		State[] states = m.getStates();
		String finals = "";
		for (int i = 0; i < states.length; i++) {
			if (states[i].isFinalState()) finals += " " + states[i].getName();
		}
		if (finals.length() > 0) s.append("final" + finals + "\n");
		for (int i = 0; i < states.length; i++) {
			SensorTypeInterface[] sensors = states[i].getSensors();
			s.append("state " + states[i].getName());
			for (int j = 0; j < sensors.length; j++) s.append(" " + sensors[j].getName());
			s.append("\n");
			Transition[] transitions = states[i].getTransitions();
			for (int t = 0; t < transitions.length; t++) {
				s.append(" ");
				for (int j = 0; j < sensors.length; j++) s.append(" " + INPUTS[transitions[t].getSensorInput(sensors[j])]);
				s.append(" -> " + transitions[t].getTo().getName());
				CommandTypeInterface[] commands = transitions[t].getCommands();
				for (int c = 0; c < commands.length; c++) s.append(" " + commands[c].getName());
				s.append("\n");
			}
		}
		return s.toString();
	}
}

/*
 * Builds the program editor module for one actor type: setWorldEditorFacade creates a
 * ProgramEditor for the actor type of the world editor's Kara, wraps it in a file toolbar for fsm
 * files, and lays the toolbar, the scrollable text area and a help pane into a frame. Every field
 * is set only there, so the getters return null until it has run. The interpreter listener links
 * the editor to program runs, so that the text can be edited only while the interpreter is idle.
 */
package ch.quadetia.kapps.actorfsm.editor;

import ch.quadetia.editor.EditorInterface;
import ch.quadetia.editor.EditorIoToolbar;
import ch.quadetia.editor.EditorWindowListener;
import ch.quadetia.editor.ExampleFileFilter;
import ch.quadetia.interpreter.InterpreterListener;
import ch.quadetia.interpreter.RunnableInterface;
import ch.quadetia.kapps.KaraEditorUiFactory;
import ch.quadetia.kapps.KaraGuiFactory;
import ch.quadetia.kapps.ProgramEditorFacadeInterface;
import ch.quadetia.kapps.WorldEditorFacadeInterface;
import ch.quadetia.kapps.world.editor.WorldEditor;
import ch.quadetia.util.Configuration;
import ch.quadetia.util.gui.HTMLEditorPane;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * The program editor module: the program text with its file buttons in a frame of its own.
 */
public class ProgramEditorFacade implements ProgramEditorFacadeInterface {

	protected ProgramEditor programEditor;
	protected EditorIoToolbar ioToolbar;
	protected JFrame frame;

	/**
	 * Creates the editor for the type of the world editor's Kara.
	 */
	public void setWorldEditorFacade(WorldEditorFacadeInterface wef) {
		// The cast requires the facade's editor to be a WorldEditor; the actor type fixes which
		// sensor and command names the program text may use.
		programEditor = new ProgramEditor(((WorldEditor) wef.getWorldEditor()).getKara().getActorType());
		ioToolbar = new EditorIoToolbar(programEditor, new KaraEditorUiFactory(new JFileChooser(),
			new ExampleFileFilter("fsm", Configuration.getInstance().getString("language/$language/programeditor/files"))), "fsm");

		frame = new JFrame();
		KaraGuiFactory.getInstance().createKaraFrameUi(frame, "language/$language/programeditor/frametitle");
		frame.getContentPane().add(ioToolbar, BorderLayout.NORTH);
		frame.getContentPane().add(new JScrollPane(programEditor.getTextArea()), BorderLayout.CENTER);
		HTMLEditorPane help = new HTMLEditorPane("language/$language/programeditor/help");
		help.setOpaque(false);
		frame.getContentPane().add(help, BorderLayout.SOUTH);
		frame.addWindowListener(new EditorWindowListener(false, ioToolbar, null, false));
		// The frame does nothing on its own when closed, so closing does only what the
		// EditorWindowListener built on the toolbar does.
		frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		frame.pack();
		KaraGuiFactory.positionFrame(frame, 0, 0.5f);
	}

	public void initialize() {
	}

	public JFrame getProgramEditorGui() {
		return frame;
	}

	public EditorIoToolbar getProgramEditorIoToolbar() {
		return ioToolbar;
	}

	public EditorInterface getProgramEditor() {
		return programEditor;
	}

	public JComponent getConfigGui() {
		return null;
	}

	/**
	 * The program cannot be edited while it runs.
	 */
	public InterpreterListener[] getInterpreterListeners() {
		return new InterpreterListener[] {new InterpreterListener() {
			public void interpreterStateChanged(RunnableInterface source, final RunnableInterface.State newState) {
				// invokeLater moves the change onto the Swing event thread, whatever thread
				// reports the new state; newState is final so that the Runnable can read it.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						// Any state other than IDLE makes the text read-only, and a return to IDLE
						// makes it editable again.
						programEditor.getTextArea().setEditable(newState == RunnableInterface.State.IDLE);
					}
				});
			}
		}};
	}
}

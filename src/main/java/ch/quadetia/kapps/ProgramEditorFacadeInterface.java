/*
 * Declares what a program editor module offers the application: its frame, IO toolbar, editor,
 * config panel and interpreter listeners, plus a setter that links it to the world editor module.
 */
package ch.quadetia.kapps;

import ch.quadetia.editor.EditorInterface;
import ch.quadetia.editor.EditorIoToolbar;
import ch.quadetia.interpreter.InterpreterListener;

import javax.swing.JComponent;
import javax.swing.JFrame;

public interface ProgramEditorFacadeInterface extends DelayedInitializer {

    public JFrame getProgramEditorGui();
    public EditorIoToolbar getProgramEditorIoToolbar();
    public EditorInterface getProgramEditor();
    public JComponent getConfigGui();

    public InterpreterListener[] getInterpreterListeners();

    public void setWorldEditorFacade(WorldEditorFacadeInterface wef);
}

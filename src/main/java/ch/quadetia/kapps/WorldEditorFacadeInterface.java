/*
 * Declares what the world editor module exposes: its main view, the actor command, editor and IO
 * toolbars, the editor, a config panel, the north and west panels, and listener arrays for the
 * interpreter and the scheduler.
 */
package ch.quadetia.kapps;

import ch.quadetia.editor.EditorInterface;
import ch.quadetia.editor.EditorIoToolbar;
import ch.quadetia.interpreter.InterpreterListener;
import ch.quadetia.interpreter.SchedulerListener;

import javax.swing.JComponent;

public interface WorldEditorFacadeInterface extends DelayedInitializer {

    public JComponent getWorldEditorGui();
    public JComponent getActorCommandToolbar();
    public JComponent getWorldEditorToolbar();
    public EditorIoToolbar getWorldEditorIoToolbar();
    public EditorInterface getWorldEditor();
    public JComponent getConfigGui();

    public InterpreterListener[] getInterpreterListeners();
    public SchedulerListener[] getSchedulerListeners();

    public JComponent getNorthPanel();
    public JComponent getWestPanel();

}

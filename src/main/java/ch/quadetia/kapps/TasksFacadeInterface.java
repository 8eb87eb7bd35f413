package ch.quadetia.kapps;

import ch.quadetia.kapps.tasks.TaskControllerFrame;

import javax.swing.JComponent;

/**
 * This is the interface for the tasks module.
 */
public interface TasksFacadeInterface extends DelayedInitializer {
    /**
     * The tasks module gets the world editor, program editor and interpreter facades here and
     * offers its controller frame and a config panel.
     */
    public void setFacades(WorldEditorFacadeInterface wef, ProgramEditorFacadeInterface pef, InterpreterFacadeInterface ikf);

    public TaskControllerFrame getTasksFrame();

    public JComponent getConfigGui();    
}

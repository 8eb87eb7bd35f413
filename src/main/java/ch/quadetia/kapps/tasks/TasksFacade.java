/*
 * Wires up the task module: setFacades passes the world editor, program editor and interpreter
 * facades to the controller, and initialize then reads the tasks and builds the frame and the
 * settings check box. Until initialize runs, tasksFrame and configGui are null.
 */
package ch.quadetia.kapps.tasks;

import ch.quadetia.kapps.InterpreterFacadeInterface;
import ch.quadetia.kapps.ProgramEditorFacadeInterface;
import ch.quadetia.kapps.TasksFacadeInterface;
import ch.quadetia.kapps.WorldEditorFacadeInterface;
import ch.quadetia.util.Configuration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

/**
 * The tasks module: a DefaultTaskController and its frame. Its setting is whether tasks may
 * change the editors without asking.
 */
public class TasksFacade implements TasksFacadeInterface {

	protected DefaultTaskController taskController = new DefaultTaskController();
	protected TaskControllerFrame tasksFrame;
	protected JCheckBox configGui;

	public void setFacades(WorldEditorFacadeInterface wef, ProgramEditorFacadeInterface pef, InterpreterFacadeInterface ikf) {
		taskController.setFacades(wef, pef, ikf);
	}

	/**
	 * Reads the tasks and creates the frame.
	 */
	public void initialize() {
		taskController.initialize();
		tasksFrame = new TaskControllerFrame(taskController);
		configGui = new JCheckBox(Configuration.getInstance().getString("language/$language/tasks/gui/modifywithoutasking"));
		configGui.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Each click copies the box's state to the controller; the box starts unselected
				// and is not set from the controller's current value.
				taskController.setModifyWithoutAskingUser(configGui.isSelected());
			}
		});
	}

	public TaskControllerFrame getTasksFrame() {
		return tasksFrame;
	}

	public JComponent getConfigGui() {
		return configGui;
	}
}

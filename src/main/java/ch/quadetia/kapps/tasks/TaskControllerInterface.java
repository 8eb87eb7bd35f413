package ch.quadetia.kapps.tasks;

import ch.quadetia.kapps.InterpreterFacadeInterface;
import ch.quadetia.kapps.ProgramEditorFacadeInterface;
import ch.quadetia.kapps.WorldEditorFacadeInterface;
import ch.quadetia.kapps.world.World;

/**
 * Manages the tasks of the configuration: shows their worlds and programs in the editors and
 * tests a task's program on its test cases.
 */
public interface TaskControllerInterface {

	public void setFacades(WorldEditorFacadeInterface worldEditorFacade,
		ProgramEditorFacadeInterface programEditorFacade, InterpreterFacadeInterface interpreterFacade);
	public boolean facadesSet();

	public void initialize();
	public boolean initialized();
	public TaskInterface[] getTasks();

	public World getCurrentWorld();
	public World loadWorld(String worldFileName) throws Exception;

	public void testTask(TaskInterface task) throws Exception;
	public void stopTesting() throws Exception;

	public void showProgram(ProgramResource rs) throws Exception;
	public void showWorld(WorldResource ws) throws Exception;

	public void addTcListener(TaskControllerListener tcl);
	public void removeTcListener(TaskControllerListener tcl);

	public boolean modifyWithoutAskingUser();
	public void setModifyWithoutAskingUser(boolean modify);
}

package ch.quadetia.kapps.tasks;

import ch.quadetia.interpreter.InterpreterListener;
import ch.quadetia.kapps.world.World;

/**
 * A test case of a task: the world a program starts in and the check of the world it ends in.
 */
public interface TestCaseInterface {

	/**
	 * A new copy of the initial world on each call.
	 */
	public World getInitialWorld() throws Exception;

	/**
	 * A listener to install in the interpreter while this case runs, or null.
	 */
	public InterpreterListener getInterpreterListener();

	/**
	 * The exception that ended the program on this case, or null.
	 */
	public void setProgramException(Exception e);

	/**
	 * True if the program ended without an exception in a world that passes the test.
	 */
	public boolean testPassed(World w) throws Exception;

	public String causeOfFailure();
}

package ch.quadetia.kapps.tasks;

/**
 * <p>Listener which can be used by classes thar are dependend on when a
 * specific task is finished.</p>
 *
 */
public interface TaskControllerListener {
	/**
	 * DefaultTaskController fires startingTask, then startingTestCase and finishedTestCase per
	 * test, and finishedTask even after a failure.
	 */
	public abstract void finishedTask(TaskInterface ti);
	public abstract void startingTask(TaskInterface ti);
	
	public abstract void finishedTestCase(TestCaseInterface tci);
	public abstract void startingTestCase(TestCaseInterface tci);
	
	/**
	 * Just supply standard implementations for the methods of the
	 * Listener Interface.
	 */
	static class Adapter implements TaskControllerListener {
		/**
		 * Empty bodies, so subclasses override only the events they need.
		 */
		public void finishedTask(TaskInterface ti) {};
		public void startingTask(TaskInterface ti) {};
		public void finishedTestCase(TestCaseInterface tci) {};
		public void startingTestCase(TestCaseInterface tci) {};		
	}
}

package ch.quadetia.interpreter;

/**
 * Something that runs a program on its own thread. When it returns to IDLE it calls notifyAll()
 * on itself, so a thread may wait for the end of a run.
 */
public interface RunnableInterface {

	/**
	 * The states of a RunnableInterface.
	 */
	public static final class State {
		public static final State IDLE = new State("idle");
		public static final State RUNNING = new State("running");

		private String name;

		private State(String name) {
			this.name = name;
		}

		public String toString() {
			return name;
		}
	}

	public State getState();

	/**
	 * Starts a run if the state is IDLE.
	 */
	public void play();

	/**
	 * Ends a run after its current step.
	 */
	public void stop();

	public void addInterpreterListener(InterpreterListener l);
	public void removeInterpreterListener(InterpreterListener l);

	public ExceptionHandler getExceptionHandler();
	public void setExceptionHandler(ExceptionHandler h);
}

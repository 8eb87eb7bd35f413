package ch.quadetia.interpreter;

/**
 * Told after each step of a run, on the interpreter's thread.
 */
public interface SchedulerListener {

	public void stepDone(RunnableInterface source);
}

package ch.quadetia.interpreter;

/**
 * Told whenever an interpreter changes its state, on the interpreter's thread.
 */
public interface InterpreterListener {

	public void interpreterStateChanged(RunnableInterface source, RunnableInterface.State newState);
}

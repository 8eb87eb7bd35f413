package ch.quadetia.interpreter;

/**
 * Receives the exception that ended a run.
 */
public interface ExceptionHandler {

	public void handleException(Exception e);
}

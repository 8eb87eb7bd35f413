package ch.quadetia.util;

/**
 * Checks of conditions that only a programming error can break.
 */
public class Debug {

	/**
	 * Throws an error with the message if the condition is false.
	 */
	public static void check(boolean condition, String message) {
		if (!condition) {
			throw new IllegalStateException(message);
		}
	}
}

package ch.quadetia.interpreter;

import javax.swing.ImageIcon;

/**
 * An error of a running program, shown to the user with its icon.
 */
public class InterpreterException extends Exception {

	protected ImageIcon icon;

	public InterpreterException(String message) {
		super(message);
	}

	public InterpreterException(String message, ImageIcon icon) {
		super(message);
		this.icon = icon;
	}

	public ImageIcon getIcon() {
		return icon;
	}
}

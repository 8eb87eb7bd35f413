package ch.quadetia.util;

import ch.quadetia.interpreter.InterpreterException;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * An action listener whose action may throw: the exception is shown to the user in a message
 * dialog. Either override action(), or name a public method without arguments of a target that
 * is called instead.
 */
public class ExceptionActionListener implements ActionListener {

	protected Object target;
	protected String method;

	public ExceptionActionListener() {
	}

	public ExceptionActionListener(Object target, String method) {
		this.target = target;
		this.method = method;
	}

	public void actionPerformed(ActionEvent e) {
		try {
			action(e);
		} catch (Exception ex) {
			Component parent = (e.getSource() instanceof Component) ? (Component) e.getSource() : null;
			reportException(parent, "", ex);
		}
	}

	/**
	 * Calls the target's method; override it for any other action.
	 */
	public void action(ActionEvent e) throws Exception {
		try {
			target.getClass().getMethod(method, new Class[0]).invoke(target, new Object[0]);
		} catch (InvocationTargetException ite) {
			if (ite.getTargetException() instanceof Exception) {
				throw (Exception) ite.getTargetException();
			}
			throw (Error) ite.getTargetException();
		}
	}

	/**
	 * Shows the exception's message, with the icon of an InterpreterException that has one. Called
	 * outside the event thread, the dialog is shown later on it.
	 */
	public static void reportException(final Component parent, final String title, final Exception e) {
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					reportException(parent, title, e);
				}
			});
			return;
		}
		Icon icon = null;
		if (e instanceof InterpreterException) {
			icon = ((InterpreterException) e).getIcon();
		}
		String message = (e.getMessage() != null) ? e.getMessage() : e.toString();
		if (icon != null) {
			JOptionPane.showMessageDialog(parent, message, title, JOptionPane.ERROR_MESSAGE, icon);
		} else {
			JOptionPane.showMessageDialog(parent, message, title, JOptionPane.ERROR_MESSAGE);
		}
	}
}

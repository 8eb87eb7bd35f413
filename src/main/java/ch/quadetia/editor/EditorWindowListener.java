package ch.quadetia.editor;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closes a window only after the toolbars of its editors agreed to give up their contents: then
 * it ends the program, disposes of the window or hides it.
 */
public class EditorWindowListener extends WindowAdapter {

	protected boolean exitOnClose;
	protected EditorIoToolbar toolbar;
	protected EditorIoToolbar secondToolbar;
	protected boolean disposeOnClose;

	/**
	 * Either toolbar may be null.
	 */
	public EditorWindowListener(boolean exitOnClose, EditorIoToolbar toolbar, EditorIoToolbar secondToolbar, boolean disposeOnClose) {
		this.exitOnClose = exitOnClose;
		this.toolbar = toolbar;
		this.secondToolbar = secondToolbar;
		this.disposeOnClose = disposeOnClose;
	}

	public void windowClosing(WindowEvent e) {
		if ((toolbar != null) && !toolbar.canChangeContent()) return;
		if ((secondToolbar != null) && !secondToolbar.canChangeContent()) return;
		Window w = e.getWindow();
		if (exitOnClose) {
			System.exit(0);
		} else if (disposeOnClose) {
			w.dispose();
		} else {
			w.setVisible(false);
		}
	}
}

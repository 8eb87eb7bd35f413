package ch.quadetia.editor;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * The common part of all editors: loading, saving and new contents go through the do... methods
 * of the subclass, reset the modified flag and tell the listeners.
 */
public abstract class AbstractEditor implements EditorInterface {

	protected EditorListenerSupport listenerSupport;

	public AbstractEditor() {
		listenerSupport = new EditorListenerSupport(this);
	}

	public void setContent(Object o) {
		doSetContent(o);
		resetModified();
		getEditorListenerSupport().fireNewContent();
	}

	/**
	 * A content that create rejects leaves the editor unchanged. The stream is closed in any case.
	 */
	public void load(InputStream in) throws Exception {
		Object o;
		try {
			o = create(in);
		} finally {
			in.close();
		}
		doSetContent(o);
		resetModified();
		getEditorListenerSupport().fireLoadedContent();
	}

	public void save(OutputStream out) throws Exception {
		try {
			doSave(out);
		} finally {
			out.close();
		}
		resetModified();
		getEditorListenerSupport().fireSavedContent();
	}

	public void newFile() {
		doNewFile();
		resetModified();
		getEditorListenerSupport().fireNewContent();
	}

	public void addEditorListener(EditorListener l) {
		getEditorListenerSupport().addEditorListener(l);
	}

	public void removeEditorListener(EditorListener l) {
		getEditorListenerSupport().removeEditorListener(l);
	}

	public EditorListenerSupport getEditorListenerSupport() {
		return listenerSupport;
	}

	protected abstract void doSave(OutputStream o) throws Exception;

	protected abstract void doSetContent(Object o);

	protected abstract void doNewFile();

	public abstract void resetModified();
}

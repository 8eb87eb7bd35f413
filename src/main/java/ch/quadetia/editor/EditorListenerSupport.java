package ch.quadetia.editor;

import java.util.ArrayList;

/**
 * Sends the events of one editor to the registered listeners, in registration order.
 */
public class EditorListenerSupport {

	protected EditorInterface source;
	protected ArrayList listeners;

	public EditorListenerSupport(EditorInterface source) {
		this.source = source;
		listeners = new ArrayList();
	}

	public synchronized void addEditorListener(EditorListener l) {
		listeners.add(l);
	}

	public synchronized void removeEditorListener(EditorListener l) {
		listeners.remove(l);
	}

	/**
	 * A copy of the list, so a listener may remove itself while it is called.
	 */
	protected synchronized EditorListener[] getListeners() {
		return (EditorListener[]) listeners.toArray(new EditorListener[listeners.size()]);
	}

	public void fireLoadedContent() {
		EditorListener[] l = getListeners();
		for (int i = 0; i < l.length; i++)
			l[i].loadedContent(source);
	}

	public void fireNewContent() {
		EditorListener[] l = getListeners();
		for (int i = 0; i < l.length; i++)
			l[i].newContent(source);
	}

	public void fireSavedContent() {
		EditorListener[] l = getListeners();
		for (int i = 0; i < l.length; i++)
			l[i].savedContent(source);
	}

	public void fireModifiedContent() {
		EditorListener[] l = getListeners();
		for (int i = 0; i < l.length; i++)
			l[i].modifiedContent(source);
	}
}

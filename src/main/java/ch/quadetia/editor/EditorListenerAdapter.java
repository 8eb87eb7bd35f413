/*
 * Gives all four EditorListener callbacks empty bodies, so a subclass overrides only the events it
 * needs, as EditorIoToolbar does.
 */
package ch.quadetia.editor;

public class EditorListenerAdapter implements EditorListener {

	public void loadedContent(EditorInterface source) {}
	public void newContent(EditorInterface source) {}
	public void savedContent(EditorInterface source) {}
	public void modifiedContent(EditorInterface source) {}
}

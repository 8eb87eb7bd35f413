package ch.quadetia.editor;

/**
 * Callbacks for the changes of an editor's content, delivered by EditorListenerSupport.
 */
public interface EditorListener {

	public void loadedContent(EditorInterface source);
	public void newContent(EditorInterface source);
	public void savedContent(EditorInterface source);
	public void modifiedContent(EditorInterface source);
}

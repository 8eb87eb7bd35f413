package ch.quadetia.editor;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * An editor of one content object (a world, a program, settings) that can be read from and
 * written to a stream. Listeners are told of every change of content.
 */
public interface EditorInterface {

	public Object getContent();

	/**
	 * Replaces the content; the editor is unmodified afterwards.
	 */
	public void setContent(Object o);

	/**
	 * Reads a content from the stream and shows it.
	 */
	public void load(InputStream in) throws Exception;

	/**
	 * Reads a content from the stream without showing it.
	 */
	public Object create(InputStream in) throws Exception;

	public void save(OutputStream out) throws Exception;

	/**
	 * Replaces the content with a new, empty one.
	 */
	public void newFile();

	public boolean isModified();

	public void addEditorListener(EditorListener l);

	public void removeEditorListener(EditorListener l);
}

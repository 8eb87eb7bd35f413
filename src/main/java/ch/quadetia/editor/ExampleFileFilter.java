package ch.quadetia.editor;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Lets a file chooser show the folders and the files with one extension.
 */
public class ExampleFileFilter extends FileFilter {

	protected String extension;
	protected String description;

	public ExampleFileFilter(String extension) {
		this(extension, "*." + extension);
	}

	public ExampleFileFilter(String extension, String description) {
		this.extension = extension;
		this.description = description;
	}

	public boolean accept(File f) {
		return f.isDirectory() || f.getName().toLowerCase().endsWith("." + extension.toLowerCase());
	}

	public String getDescription() {
		return description;
	}
}

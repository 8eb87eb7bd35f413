package ch.quadetia.editor;

import ch.quadetia.kapps.KaraEditorUiFactory;
import ch.quadetia.util.Configuration;
import ch.quadetia.util.ExceptionActionListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JToolBar;

/**
 * The buttons new, open, save and save as of an editor. It remembers the file of the content and
 * asks before a modified content is replaced.
 */
public class EditorIoToolbar extends JToolBar {

	protected EditorInterface editor;
	protected KaraEditorUiFactory uiFactory;
	/** The extension added to saved files that have none, without the dot. */
	protected String extension;
	/** The file of the content, or null if it has not been saved yet. */
	protected File file;

	public EditorIoToolbar(EditorInterface editor, KaraEditorUiFactory uiFactory, String extension) {
		this.editor = editor;
		this.uiFactory = uiFactory;
		this.extension = extension;
		// A content that is not from a file (new, or set or loaded by a task) has no file; open sets
		// it again after loading.
		editor.addEditorListener(new EditorListenerAdapter() {
			public void loadedContent(EditorInterface source) {
				file = null;
			}

			public void newContent(EditorInterface source) {
				file = null;
			}
		});
		setFloatable(false);
		addButton("new", "newFile");
		addButton("open", "open");
		addButton("save", "save");
		addButton("saveas", "saveAs");
	}

	protected void addButton(String name, String method) {
		JButton b = new JButton(Configuration.getInstance().getString("language/$language/editor/" + name));
		b.addActionListener(new ExceptionActionListener(this, method));
		add(b);
	}

	public void newFile() {
		if (canChangeContent()) {
			editor.newFile();
		}
	}

	public void open() throws Exception {
		if (canChangeContent()) {
			JFileChooser chooser = uiFactory.getFileChooser();
			if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
				File f = chooser.getSelectedFile();
				editor.load(new FileInputStream(f));
				file = f;
			}
		}
	}

	/**
	 * Returns true if the content was saved.
	 */
	public boolean save() throws Exception {
		if (file == null) {
			return saveAs();
		}
		editor.save(new FileOutputStream(file));
		return true;
	}

	/**
	 * Returns true if the content was saved; false if the user cancelled.
	 */
	public boolean saveAs() throws Exception {
		JFileChooser chooser = uiFactory.getFileChooser();
		if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
			return false;
		}
		File f = chooser.getSelectedFile();
		if (f.getName().indexOf('.') < 0) {
			f = new File(f.getPath() + "." + extension);
			chooser.setSelectedFile(f);
		}
		editor.save(new FileOutputStream(f));
		file = f;
		return true;
	}

	/**
	 * Returns true if the content may be replaced: it is unmodified, or the user saved it or chose
	 * not to. Cancel, or a failed save, keeps it.
	 */
	public boolean canChangeContent() {
		if (!editor.isModified()) {
			return true;
		}
		int answer = JOptionPane.showConfirmDialog(this,
			Configuration.getInstance().getString("language/$language/editor/savechanges"),
			"", JOptionPane.YES_NO_CANCEL_OPTION);
		if (answer == JOptionPane.NO_OPTION) {
			return true;
		}
		if (answer == JOptionPane.YES_OPTION) {
			try {
				return save();
			} catch (Exception e) {
				ExceptionActionListener.reportException(this, "", e);
			}
		}
		return false;
	}
}

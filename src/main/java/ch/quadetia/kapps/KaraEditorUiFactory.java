package ch.quadetia.kapps;

import ch.quadetia.editor.ExampleFileFilter;
import ch.quadetia.util.GuiFactory;

import javax.swing.JFileChooser;

/**
 * The file chooser, with its filter, that an editor's toolbar opens and saves with.
 */
public class KaraEditorUiFactory {

    protected JFileChooser fileChooser;

    public KaraEditorUiFactory(JFileChooser fileChooser, ExampleFileFilter filter) {
        this.fileChooser = fileChooser;
        fileChooser.setFileFilter(filter);
        GuiFactory.getInstance().addUiSwitchListener(fileChooser);
    }

    public JFileChooser getFileChooser() {
        return fileChooser;
    }
}

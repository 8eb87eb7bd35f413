package ch.quadetia.util.gui;

import ch.quadetia.util.Configuration;

import javax.swing.JEditorPane;

/**
 * A read-only view of the HTML text of a configuration key.
 */
public class HTMLEditorPane extends JEditorPane {

	public HTMLEditorPane(String key) {
		super("text/html", Configuration.getInstance().getString(key));
		setEditable(false);
	}
}

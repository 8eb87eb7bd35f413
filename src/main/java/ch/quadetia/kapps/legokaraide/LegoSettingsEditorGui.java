package ch.quadetia.kapps.legokaraide;

import ch.quadetia.editor.EditorInterface;
import ch.quadetia.editor.EditorIoToolbar;
import ch.quadetia.editor.EditorListenerAdapter;
import ch.quadetia.editor.EditorWindowListener;
import ch.quadetia.editor.ExampleFileFilter;
import ch.quadetia.kapps.KaraEditorUiFactory;
import ch.quadetia.kapps.KaraGuiFactory;
import ch.quadetia.util.Configuration;
import ch.quadetia.util.ExceptionActionListener;
import ch.quadetia.util.GuiFactory;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.Hashtable;

import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Gui for the LegoSettingsEditor.
 *
 * @see LegoSettingsEditor
 */
public class LegoSettingsEditorGui extends JFrame {

	/**
	 * Row count of every settings tab, so tabs with fewer settings keep the same row height. With
	 * more than four components GridLayout adds a second column.
	 */
	protected static final int MAX_SETTINGS_PER_PANEL = 4;

	protected LegoSettingsEditor settings;


	protected JTabbedPane settingsPane;

	/** The chooser to select the path to NQC */
	protected JFileChooser nqcPathChooser;

	/** The text field of the path to NQC */
	protected JTextField nqcPathTextField;


	/** Editor pane used for the setting descriptions. */
	protected JEditorPane settingDescription;


	/** The scroll pane for the setting description editor pane */
	protected JScrollPane settingsDescriptionScrollpane;


	/**
	 * Creates a new LegoSettingsEditorGui.
	 *
	 * @param settings The model
	 */
	public LegoSettingsEditorGui(LegoSettingsEditor settings) {

		super(Configuration.getInstance().getString("language/$language/legokara/settingseditor/frametitle"));

		// make the frame fit the looknfeel
		KaraGuiFactory.getInstance().createKaraFrameUi(this, null);

		this.settings = settings;
		// editorListener is a field initializer and has already run at this point.
		settings.addEditorListener(editorListener);

		// create the chooser to select the path to NQC
		String nqcExeDescription = Configuration.getInstance().getString("language/$language/legokara/settingseditor/compiler");
		nqcPathChooser = createFileChooser("exe", nqcExeDescription);

		// create the toolbar with the i/o buttons load, save and save as
		String propertiesDescription = Configuration.getInstance().getString("language/$language/legokara/settingseditor/properties");
		// The toolbar gets its own chooser for properties files, separate from the NQC one.
		EditorIoToolbar ioToolbar = new EditorIoToolbar(settings,
		                                                new KaraEditorUiFactory(
			                                                                        createFileChooser("properties", propertiesDescription),
			                                                                        new ExampleFileFilter("properties", propertiesDescription)),
		                                                "properties");

		// create the editor pane with the setting information
		settingDescription = new JEditorPane();
		settingDescription.setOpaque(false);
		// Read-only area for help texts; non-opaque so the frame background shows through.
		settingDescription.setEditable(false);

		// populate layout
		Container contentPane = getContentPane();
		contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));
		contentPane.add(ioToolbar);

		// create the 4 setting tabs
		contentPane.add(settingsPane = createTabbedPane());

		// add the scrollpane where settings descriptions will be shown
		contentPane.add(settingsDescriptionScrollpane = new JScrollPane(settingDescription));
		settingsDescriptionScrollpane.setBorder(GuiFactory.getInstance().createTitledBorder("language/$language/legokara/hinttitle"));
		settingsDescriptionScrollpane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		// No horizontal scrolling, so long help texts wrap within the width.
		settingsDescriptionScrollpane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		settingsDescriptionScrollpane.setPreferredSize(new Dimension(300, 100));

		addWindowListener(new EditorWindowListener(false, ioToolbar, null, false));
		// Closing is left to the EditorWindowListener added above.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

		pack();
		// Fixed to the packed size.
		setResizable(false);

		KaraGuiFactory.positionFrame(this, 0.5f, 0.5f);
	}



	protected JFileChooser createFileChooser(String extension, String description) {
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setMultiSelectionEnabled(false);
		fileChooser.addChoosableFileFilter(new ExampleFileFilter(extension, description));
		// Keeps the chooser in step with look-and-feel changes.
		GuiFactory.getInstance().addUiSwitchListener(fileChooser);

		return fileChooser;
	}



	/**
	 * Creates the tabbed pane of tabs for the settings.
	 *
	 * @return The tabbedpane.
	 */
	protected JTabbedPane createTabbedPane() {
		// Reads the current values from settings, so it is rebuilt whenever new content arrives.
		JTabbedPane tabbedPane = new JTabbedPane();

		// the tab for setting regarding nqc
		tabbedPane.add(
		               Configuration.getInstance().getString(
			               "language/$language/legokara/settingseditor/titles/nqc"),
		               createBoxYLayoutPanel(new JPanel[]{createPathPanel(settings.NQC_PATH_PROPERTY),
		                                                  createPortPanel(settings.NQC_COM_PORT_PROPERTY),}));

		// the tab for robot movement settings
		tabbedPane.add(Configuration.getInstance().getString("language/$language/legokara/settingseditor/titles/robomovements"),
		               createBoxYLayoutPanel(new JPanel[]{createSliderPanel(settings.TURN_TIME_LEFT_PROPERTY),
		                                                  createSliderPanel(settings.TURN_TIME_RIGHT_PROPERTY),
		                                                  createSliderPanel(settings.MOVE_TIME_PROPERTY),
		                                                  createSliderPanel(settings.RCX_CHECK_WAIT_TIME_PROPERTY),}));

		// the tab for rcx movement settings
		tabbedPane.add(Configuration.getInstance().getString("language/$language/legokara/settingseditor/titles/rcxmovements"),
		               createBoxYLayoutPanel(new JPanel[]{createSliderPanel(settings.RCX_TURN_TIME_RIGHT_GO_PROPERTY),
		                                                  createSliderPanel(settings.RCX_TURN_TIME_RIGHT_BACK_PROPERTY),
		                                                  createSliderPanel(settings.RCX_TURN_TIME_LEFT_GO_PROPERTY),
		                                                  createSliderPanel(settings.RCX_TURN_TIME_LEFT_BACK_PROPERTY),}));

		// the tab for the light sensor settings
		tabbedPane.add(Configuration.getInstance().getString("language/$language/legokara/settingseditor/titles/lightsensors"),
		               createBoxYLayoutPanel(new JPanel[]{createSliderPanel(settings.LIGHT_SENSITY_RCX_PROPERTY),
		                                                  createSliderPanel(settings.LIGHT_SENSITY_RCX_MOVE_PROPERTY),
		                                                  createSliderPanel(settings.LIGHT_SENSITY_GROUND_PROPERTY),}));



		return tabbedPane;
	}



	/**
	 * Creates a panel with a gridLayout of with one columns and the specified number of components.
	 *
	 * @param components The components to put into the panel.
	 *
	 * @return a panel with a gridLayout of with one columns and the specified number of components
	 */
	protected JPanel createBoxYLayoutPanel(JComponent[] components) {
		JPanel panel = new JPanel();
		// Rows are fixed at MAX_SETTINGS_PER_PANEL regardless of how many components are passed.
		panel.setLayout(new GridLayout(MAX_SETTINGS_PER_PANEL, 1, 0, 5));

		for (int i = 0; i < components.length; i ++) panel.add(components[i]);

		return panel;
	}



	protected JPanel createSliderPanel(String property) {

		JPanel panel = new JPanel();
		panel.setBorder(GuiFactory.getInstance().createTitledBorder("language/$language/legokara/settingseditor/titles/" + property));

		// (min <= value <= max)
		int value = settings.getValue(property);
		int min   = Configuration.getInstance().getInt("karamodel/legokara/settings/min/" + property);
		int max   = Configuration.getInstance().getInt("karamodel/legokara/settings/max/" + property);

		// JSlider throws IllegalArgumentException unless min <= value <= max; create checks loaded
		// files against the same bounds.
		JSlider slider = new JSlider(JSlider.HORIZONTAL, min, max, value);
		slider.setPaintLabels(true);

		// Only the two ends of the range are labelled.
		Hashtable labels = new Hashtable(2);
		labels.put(new Integer(min), new JLabel(min + ""));
		labels.put(new Integer(max), new JLabel(max + ""));
		slider.setLabelTable(labels);

		final JTextField textField = new JTextField();
		// The listener is attached after the slider is built with its value, so building the panel
		// does not write to settings.
		slider.addChangeListener(new SettingsChangeListener(textField, property));
		textField.setPreferredSize(new Dimension(48, 24));
		// Display only; the slider is the single input for this setting.
		textField.setEditable(false);
		textField.setText(settings.getStringValue(property));

		JButton testButton = new JButton(Configuration.getInstance().getString("language/$language/legokara/settingseditor/testbutton"));
		testButton.addActionListener(new TestAction(property));

		AbstractButton helpButton = GuiFactory.getInstance().createImageIconButton("icons/help");
		helpButton.addActionListener(new HelpAction(property));

		panel.add(slider);
		panel.add(textField);
		panel.add(testButton);
		panel.add(helpButton);

		return panel;
	}



	protected JPanel createPathPanel(String property) {

		JPanel panel = new JPanel();
		panel.setBorder(GuiFactory.getInstance().createTitledBorder("language/$language/legokara/settingseditor/titles/" + property));

		nqcPathTextField = new JTextField();
		nqcPathTextField.setPreferredSize(new Dimension(300, 24));
		nqcPathTextField.setText(settings.getStringValue(property));
		// The text is set before the listener is attached, so filling the field does not write to
		// settings. Afterwards every edit stores the whole text.
		nqcPathTextField.getDocument().addDocumentListener(nqcPathListener);

		JButton browseButton = new JButton(Configuration.getInstance().getString("language/$language/legokara/settingseditor/browsebutton"));
		browseButton.addActionListener(new ExceptionActionListener(this, "browseNqcPath"));

		panel.add(nqcPathTextField);
		panel.add(browseButton);

		return panel;
	}



	public void browseNqcPath() {
		int returnVal = nqcPathChooser.showOpenDialog(this);

		if (returnVal == JFileChooser.APPROVE_OPTION) {

			File file = nqcPathChooser.getSelectedFile();
			if (file != null) {
				nqcPathTextField.setText(file.getPath());
				// The setText above already stores the path through nqcPathListener; this stores
				// the same string again.
				settings.setValue(settings.NQC_PATH_PROPERTY, file.getPath());
			}
		}
	}



	protected JPanel createPortPanel(final String property) {
		JPanel panel = new JPanel();
		panel.setBorder(GuiFactory.getInstance().createTitledBorder("language/$language/legokara/settingseditor/titles/" + property));

		JComboBox combo = new JComboBox();
		combo.addItem("COM1");
		combo.addItem("COM2");
		combo.addItem("USB");

		// The listener is attached after this selection, so showing the stored port does not write
		// it back. A stored value not in the list leaves COM1 selected.
		combo.setSelectedItem(settings.getStringValue(LegoSettingsEditor.NQC_COM_PORT_PROPERTY));
		combo.addItemListener(comPortListener);

		combo.setPreferredSize(new Dimension(150, 24));

		panel.add(combo);

		return panel;
	}







	/** The listener for the slider changes. Updates the slider value textfields */
	protected class SettingsChangeListener implements ChangeListener {

		/** The text field to update */
		protected JTextField textField;

		/** The setting this listener controls. */
		protected String settingName;



		/**
		 * Creates a new change listener to update the specified  text field.
		 *
		 * @param textField the text field
		 * @param property the setting to update
		 */
		public SettingsChangeListener(JTextField textField, String property) {
			super();
			this.textField   = textField;
			this.settingName = property;
		}



		public void stateChanged(ChangeEvent e) {
			JSlider slider = (JSlider)e.getSource();
			int    value   = slider.getValue();

			// update the text
			textField.setText(Integer.toString(value));
			// Runs on every slider change, including each step while dragging.
			settings.setValue(settingName, value);
		}
	}







	/** Reads the explanation for the setting and shows the explanation. */
	protected class HelpAction extends ExceptionActionListener {

		/** The settings name */
		protected String settingName;



		public HelpAction(String property) {
			super();
			this.settingName = property;
		}



		/**
		 * Shows the explanation of the setting.
		 *
		 * @param e The event.
		 */
		public void action(ActionEvent e) throws Exception {
			// Each setting has its own description key, named after the property.
			String explanation = Configuration.getInstance().getString("language/$language/legokara/settingseditor/descriptions/" +
			                                                           settingName);
			settingDescription.setText(explanation);
		}
	}






	/** Downloads the predefined test program for the setting to the rcx. */
	protected class TestAction extends ExceptionActionListener {

		/** The settings name */
		protected String settingName;


		public TestAction(String property) {
			super();
			this.settingName = property;
		}



		public void action(ActionEvent e) throws Exception {

			// download the code for testing on the rcx.
			LegoDownload.download(true, false, LegoDownload.loadPredefinedProgram(settingName));
		}
	}







	/** This listener updates the model whenever the selected COM Port changes. */
	protected ItemListener comPortListener = new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// Fires for both the deselected and the newly selected item. The selected one
				// comes last, so the stored port ends as the new choice.
				settings.setValue(settings.NQC_COM_PORT_PROPERTY, (String)e.getItem());
			}

		};






	/** This adapter updates the ui with new content. */
	protected EditorListenerAdapter editorListener = new EditorListenerAdapter() {
			public void loadedContent(EditorInterface source) {
				newContent(source);
			}



			public void newContent(EditorInterface source) {

				// remove the setting tabs and create new ones
				getContentPane().remove(settingsPane);
				// Index 1 puts the new tabs back between the toolbar and the description pane.
				getContentPane().add(settingsPane = createTabbedPane(), 1);

				// Help text from the old tabs no longer matches and is cleared.
				settingDescription.setText("");

				// Lays out the frame again after swapping the tabs.
				validate();
			}

		};






	public DocumentListener nqcPathListener = new DocumentListener() {
			public void changedUpdate(DocumentEvent e) {
				settings.setValue(settings.NQC_PATH_PROPERTY, nqcPathTextField.getText());
			}

			public void insertUpdate(DocumentEvent e) {
				// Insertions and removals both store the full current text.
				changedUpdate(e);
			}

			public void removeUpdate(DocumentEvent e) {
				changedUpdate(e);
			}
		};
}

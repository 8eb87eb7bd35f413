package ch.quadetia.kapps.legokaraide;

import ch.quadetia.editor.AbstractEditor;
import ch.quadetia.editor.EditorListenerSupport;
import ch.quadetia.util.Configuration;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * This is the model of the LegoSettingsEditor.
 *
 *
 * @see LegoSettingsEditorGui
 */
public class LegoSettingsEditor extends AbstractEditor {

	/** Constant property for the path to NQC */
	public static final String NQC_PATH_PROPERTY = "NQC_PATH";

	/** Constant property for the the COM-Port */
	public static final String NQC_COM_PORT_PROPERTY = "NQC_COM_PORT";

	/** Constant property for the time to turn left */
	public static final String TURN_TIME_LEFT_PROPERTY = "TURN_TIME_LEFT";

	/** Constant property for the time to turn right */
	public static final String TURN_TIME_RIGHT_PROPERTY = "TURN_TIME_RIGHT";

	/** Constant property for the time to move */
	public static final String MOVE_TIME_PROPERTY = "MOVE_TIME";

	/** Constant property for the waiting time for a new rcx command */
	public static final String RCX_CHECK_WAIT_TIME_PROPERTY = "RCX_CHECK_WAIT_TIME";

	/** Constant property for the time to turn the rcx right */
	public static final String RCX_TURN_TIME_RIGHT_GO_PROPERTY = "RCX_TURN_TIME_RIGHT_GO";

	/** Constant property for the time to turn back right with the rcx */
	public static final String RCX_TURN_TIME_RIGHT_BACK_PROPERTY = "RCX_TURN_TIME_RIGHT_BACK";

	/** Constant property for the time to turn left with the rcx */
	public static final String RCX_TURN_TIME_LEFT_GO_PROPERTY = "RCX_TURN_TIME_LEFT_GO";

	/** Constant property for the time to turn back left with the rcx */
	public static final String RCX_TURN_TIME_LEFT_BACK_PROPERTY = "RCX_TURN_TIME_LEFT_BACK";

	/** Constant property for the light sensor test value */
	public static final String LIGHT_SENSITY_RCX_PROPERTY = "LIGHT_SENSITY_RCX";

	/** Constant property for the  light sensor value used for driving with the rcx*/
	public static final String LIGHT_SENSITY_RCX_MOVE_PROPERTY = "LIGHT_SENSITY_RCX_MOVE";

	/** Constant property for the groundsensor light sensor value */
	public static final String LIGHT_SENSITY_GROUND_PROPERTY = "LIGHT_SENSITY_GROUND";



	/** The Properties for all settings */
	protected Properties properties;

	/** The modified flag */
	protected boolean modified;



	public LegoSettingsEditor() {
		super();
		// Loads the defaults so properties is never null before the first getValue.
		doNewFile();
	}









	public void setValue(String property, int value) {
		// Stored as a decimal string so getValue can parse it back.
		setValue(property, Integer.toString(value));
	}



	/**
	 * Sets the specified property to the given value.
	 *
	 * @param property the property
	 * @param value the value
	 */
	public void setValue(String property, String value) {
		properties.setProperty(property, value);
		modified = true;
		// Every call marks the content modified and notifies listeners, even if the value is
		// unchanged.
		listenerSupport.fireModifiedContent();
	}



	/**
	 * Gets the value of the specified property.
	 *
	 * @param property  The property to get.
	 *
	 * @return the value of the property.
	 */
	public int getValue(String property) {
		// Throws NumberFormatException if the property is missing or not an integer.
		return Integer.parseInt(properties.getProperty(property));
	}



	/**
	 * Gets the string value of the specified property.
	 *
	 * @param property  The property to get.
	 *
	 * @return the value of the property.
	 */
	public String getStringValue(String property) {
		return properties.getProperty(property);
	}






	protected void doSave(OutputStream o) throws Exception {
		properties.store(o, "LegoSettings");
	}



	protected void doSetContent(Object o) {
		// Replaces all settings at once; the modified flag is left as it is.
		properties = (Properties)o;
	}



	protected void doNewFile() {
		try {

			// load these default properties
			properties = new Properties();
			InputStream in = getClass().getResourceAsStream("/kappsresources/legokara/standardlegosettings.properties");
			try {
				properties.load(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			// Only an IOException while reading the defaults is turned into this unchecked error.
			throw new RuntimeException("LegoSettingsEditor.doNewFile: INTERNAL ERROR. " +
			                           "DEFAULT SETTINGS NOT FOUND. " + "\n" + e.getMessage());
		}
	}



	protected void checkNumericalValue(Properties prop, String name) throws Exception {

		// read the value from properties
		int numericalValue = Integer.parseInt(prop.getProperty(name));

		// read the min (max) value from the config file
		int min = Configuration.getInstance().getInt("karamodel/legokara/settings/min/" + name);
		int max = Configuration.getInstance().getInt("karamodel/legokara/settings/max/" + name);

		// Both bounds are inclusive: with min 10 and max 100, 100 passes and 101 fails.
		if (!(numericalValue >= min && numericalValue <= max)) {
			throw new Exception(Configuration.getInstance().getFormatString(
				                            "language/$language/legokara/errors/illegalpropertyvalue",
				                            new String[]{name, numericalValue + "", min + "",	max + ""}));
		}
	}



	/**
	 * Parses a settings file and rejects it unless every numeric setting lies within its
	 * configured range, which also keeps each slider's start value valid. The NQC path and port
	 * are not checked.
	 */
	public Object create(InputStream in) throws Exception {
		// the properties for this settings file
		Properties prop = new Properties();
		prop.load(in);

		checkNumericalValue(prop, TURN_TIME_LEFT_PROPERTY);
		checkNumericalValue(prop, TURN_TIME_RIGHT_PROPERTY);
		checkNumericalValue(prop, MOVE_TIME_PROPERTY);
		checkNumericalValue(prop, RCX_CHECK_WAIT_TIME_PROPERTY);
		checkNumericalValue(prop, RCX_TURN_TIME_RIGHT_GO_PROPERTY);
		checkNumericalValue(prop, RCX_TURN_TIME_RIGHT_BACK_PROPERTY);
		checkNumericalValue(prop, RCX_TURN_TIME_LEFT_GO_PROPERTY);
		checkNumericalValue(prop, RCX_TURN_TIME_LEFT_BACK_PROPERTY);
		checkNumericalValue(prop, LIGHT_SENSITY_RCX_PROPERTY);
		checkNumericalValue(prop, LIGHT_SENSITY_RCX_MOVE_PROPERTY);
		checkNumericalValue(prop, LIGHT_SENSITY_GROUND_PROPERTY);

		return prop;
	}



	public Object getContent() {
		return properties;
	}



	public boolean isModified() {
		return modified;
	}



	public void resetModified() {
		modified = false;
	}



	public EditorListenerSupport getEditorListenerSupport() {
		return listenerSupport;
	}
}

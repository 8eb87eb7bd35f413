/*
 * A Metal theme that keeps DefaultMetalTheme's primary colors and replaces its three secondary
 * colors with the fixed values below, which Swing reads through the getSecondary overrides.
 * addCustomEntriesToTable then uses the second and third of them as list, selection and text
 * backgrounds, and takes title and label colors from a GreenMetalTheme constant.
 */
package ch.quadetia.util.gui;

import javax.swing.UIDefaults;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

public class SommerSkyMetalTheme extends DefaultMetalTheme {

	private final ColorUIResource secondary1 = new ColorUIResource(
		  0,
		 90,
		140);
	private final ColorUIResource secondary2 = new ColorUIResource(
		140,
		173,
		189);
	private final ColorUIResource secondary3 = new ColorUIResource(
		173,
		206,
		222);

	public SommerSkyMetalTheme() {
		}

	public String getName() {
		return "Sky blue";
		}

	protected ColorUIResource getSecondary1() {
		return secondary1;
		}

	protected ColorUIResource getSecondary2() {
		return secondary2;
		}

	protected ColorUIResource getSecondary3() {
		return secondary3;
		}

	/**
	 * These puts come after the theme's default entries, so they replace any value under the same
	 * keys.
	 */
	public void addCustomEntriesToTable(UIDefaults table) {
		table.put("List.background",		secondary2);
		table.put("Button.select",			secondary2);
		table.put("ToggleButton.select",	secondary2);
		table.put("CheckBox.select",		secondary2);

		table.put("OptionPane.background",	secondary3);
		table.put("Table.background",		secondary3);
		table.put("TextArea.background",	secondary3);
		table.put("TextField.background",	secondary3);

		table.put("TitledBorder.titleColor", GreenMetalTheme.JDK1_3_TITLED_BORDER);
		table.put("Label.foreground", GreenMetalTheme.JDK1_3_TITLED_BORDER); 
		}
	
}

package ch.quadetia.util.gui;

import javax.swing.UIDefaults;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

/**
 * Replaces the three secondary colours with green shades. The primary colours come from
 * DefaultMetalTheme.
 */
public class GreenMetalTheme extends DefaultMetalTheme {

	/** The colour of titles and labels, as the Metal theme of JDK 1.3 painted titled borders. */
	public static final ColorUIResource JDK1_3_TITLED_BORDER = new ColorUIResource(
		102,
		102,
		153);

	private final ColorUIResource secondary1 = new ColorUIResource(
		 51,
		102,
		 51);
	private final ColorUIResource secondary2 = new ColorUIResource(
		153,
		190,
		153);
	private final ColorUIResource secondary3 = new ColorUIResource(
		204,
		230,
		204);

	public String getName() {
		return "Green";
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

	public void addCustomEntriesToTable(UIDefaults table) {
		table.put("TitledBorder.titleColor", JDK1_3_TITLED_BORDER);
		table.put("Label.foreground", JDK1_3_TITLED_BORDER);
		}
}

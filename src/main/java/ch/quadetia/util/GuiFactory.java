package ch.quadetia.util;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.metal.MetalTheme;

/**
 * Creates the borders and buttons the program uses, and keeps the registered components in step
 * with the Metal theme.
 */
public class GuiFactory {
	private static GuiFactory instance;

	/** The components updated when the theme changes. */
	protected ArrayList uiSwitchComponents;

	protected GuiFactory() {
		uiSwitchComponents = new ArrayList();
	}

	public static synchronized GuiFactory getInstance() {
		if (instance == null) {
			instance = new GuiFactory();
		}
		return instance;
	}

	/**
	 * A titled border with the text of the given configuration key.
	 */
	public Border createTitledBorder(String key) {
		return BorderFactory.createTitledBorder(Configuration.getInstance().getString(key));
	}

	/**
	 * A button showing the image of the given configuration key.
	 */
	public AbstractButton createImageIconButton(String key) {
		return new JButton(Configuration.getInstance().getImageIcon(key));
	}

	/**
	 * The component and all its children are updated whenever setTheme is called.
	 */
	public void addUiSwitchListener(Component c) {
		uiSwitchComponents.add(c);
	}

	/**
	 * Installs the Metal look and feel with the given theme and updates the registered components.
	 */
	public void setTheme(MetalTheme theme) {
		MetalLookAndFeel.setCurrentTheme(theme);
		try {
			UIManager.setLookAndFeel(new MetalLookAndFeel());
		} catch (Exception e) {
			throw new RuntimeException("GuiFactory.setTheme: " + e.getMessage());
		}
		for (int i = 0; i < uiSwitchComponents.size(); i++) {
			SwingUtilities.updateComponentTreeUI((Component) uiSwitchComponents.get(i));
		}
	}
}

package ch.quadetia.util.gui;

import java.awt.Insets;
import java.awt.Rectangle;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * A label showing an image with named rectangular areas, like an HTML image map.
 */
public class ImageMapLabel extends JLabel {

	protected ArrayList areas = new ArrayList();
	protected ArrayList names = new ArrayList();

	public ImageMapLabel(ImageIcon icon) {
		super(icon);
	}

	/**
	 * The rectangle is given in image pixels.
	 */
	public void addArea(Rectangle r, String name) {
		areas.add(r);
		names.add(name);
	}

	/**
	 * Returns the name of the first area that holds the point, given in label coordinates, or null.
	 */
	public String getAreaName(int x, int y) {
		// The image is drawn inside the border, centred if the label is larger than it.
		Insets insets = getInsets();
		int w = getWidth() - insets.left - insets.right;
		int h = getHeight() - insets.top - insets.bottom;
		int ix = x - insets.left - Math.max(0, (w - getIcon().getIconWidth()) / 2);
		int iy = y - insets.top - Math.max(0, (h - getIcon().getIconHeight()) / 2);
		for (int i = 0; i < areas.size(); i++) {
			if (((Rectangle) areas.get(i)).contains(ix, iy)) {
				return (String) names.get(i);
			}
		}
		return null;
	}
}

package ch.quadetia.kapps.world.editor;

import ch.quadetia.kapps.Konfig;
import ch.quadetia.kapps.world.World;
import ch.quadetia.kapps.world.WorldObject;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

/**
 * Paints the world of a WorldEditor, cell by cell with the icons of Konfig, and takes the objects
 * dragged onto it: from the palette, from another cell (a move), or to the trash.
 */
public class WorldView extends JComponent implements ch.quadetia.util.gui.dndpanel.LightweightDragDrop {

	/** The size in pixels of a cell at zoom factor 1. */
	public static final int CELL_SIZE = 32;

	protected WorldEditor editor;
	protected double zoomFactor = 1;
	/** The cell a drag from this view started in, or -1. */
	protected int dragX = -1;
	protected int dragY = -1;
	protected boolean droppedHere;

	public WorldView(WorldEditor editor) {
		this.editor = editor;
		setBackground(Color.white);
		setOpaque(true);
	}

	protected World getWorld() {
		return (World) editor.getContent();
	}

	protected int getCellSize() {
		return Math.max(1, (int) (CELL_SIZE * zoomFactor));
	}

	public Dimension getPreferredSize() {
		return new Dimension(getWorld().getWidth() * getCellSize(), getWorld().getHeight() * getCellSize());
	}

	/**
	 * True if the world at zoom factor 1 fits the visible area of the view's parent.
	 */
	public boolean doesWorldFitSize() {
		Container p = getParent();
		return (getWorld().getWidth() * CELL_SIZE <= p.getWidth())
			&& (getWorld().getHeight() * CELL_SIZE <= p.getHeight());
	}

	public void setZoomFactor(double zoomFactor) {
		this.zoomFactor = zoomFactor;
		revalidate();
		repaint();
	}

	/**
	 * Zooms so that the whole world fits the visible area of the view's parent.
	 */
	public void setZoomFitSize() {
		Container p = getParent();
		setZoomFactor(Math.min((double) p.getWidth() / (getWorld().getWidth() * CELL_SIZE),
			(double) p.getHeight() / (getWorld().getHeight() * CELL_SIZE)));
	}

	protected void paintComponent(Graphics g) {
		World w = getWorld();
		int c = getCellSize();
		g.setColor(getBackground());
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(Color.lightGray);
		for (int x = 0; x < w.getWidth(); x++) {
			for (int y = 0; y < w.getHeight(); y++) {
				g.drawRect(x * c, y * c, c - 1, c - 1);
				if (w.isLeaf(x, y)) paintObject(g, WorldObject.LEAF, x, y);
				if (w.isTree(x, y)) paintObject(g, WorldObject.TREE, x, y);
			}
		}
		paintObject(g, WorldObject.KARA[w.getKaraDirection()], w.getKaraX(), w.getKaraY());
	}

	protected void paintObject(Graphics g, WorldObject o, int x, int y) {
		int c = getCellSize();
		g.drawImage(Konfig.getWorldImages()[o.getGUIID()].getImage(), x * c, y * c, c, c, this);
	}

	/**
	 * The painted world at zoom factor 1, for a picture.
	 */
	public BufferedImage createImage() {
		double zoom = zoomFactor;
		zoomFactor = 1;
		Dimension d = getPreferredSize();
		BufferedImage image = new BufferedImage(d.width, d.height, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		paintComponent(g);
		g.dispose();
		zoomFactor = zoom;
		return image;
	}

	/**
	 * Returns true if the event lies in a cell, and stores the cell in xy.
	 */
	protected boolean getCell(MouseEvent e, int[] xy) {
		xy[0] = e.getX() / getCellSize();
		xy[1] = e.getY() / getCellSize();
		return (e.getX() >= 0) && (e.getY() >= 0) && (xy[0] < getWorld().getWidth()) && (xy[1] < getWorld().getHeight());
	}

	public Object acceptsDrag(MouseEvent e) {
		int[] xy = new int[2];
		if (!getCell(e, xy)) return null;
		WorldObject o = getWorld().getObjectAt(xy[0], xy[1]);
		if (o != null) {
			dragX = xy[0];
			dragY = xy[1];
			droppedHere = false;
		}
		return o;
	}

	public boolean acceptsDrop(MouseEvent e, Object obj) {
		int[] xy = new int[2];
		return (obj instanceof WorldObject) && getCell(e, xy) && getWorld().canPlace((WorldObject) obj, xy[0], xy[1]);
	}

	/**
	 * An object dragged from a cell of this view leaves that cell.
	 */
	public void dropTransferObject(MouseEvent e, Object obj) {
		int[] xy = new int[2];
		getCell(e, xy);
		if (dragX >= 0) {
			getWorld().remove((WorldObject) obj, dragX, dragY);
			droppedHere = true;
		}
		getWorld().place((WorldObject) obj, xy[0], xy[1]);
		editor.setModified();
	}

	/**
	 * An object of this view dropped elsewhere, on the trash, is removed.
	 */
	public void draggingFinished(MouseEvent e, Object obj, boolean succeeded) {
		if (succeeded && !droppedHere) {
			getWorld().remove((WorldObject) obj, dragX, dragY);
			editor.setModified();
		}
		dragX = -1;
		droppedHere = false;
	}

	public BufferedImage getDragImage(Object obj) {
		return createDragImage((WorldObject) obj);
	}

	/**
	 * The icon of the object as an image, for dragging.
	 */
	public static BufferedImage createDragImage(WorldObject o) {
		ImageIcon icon = Konfig.getWorldImages()[o.getGUIID()];
		BufferedImage image = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
		Graphics g = image.getGraphics();
		icon.paintIcon(null, g, 0, 0);
		g.dispose();
		return image;
	}
}

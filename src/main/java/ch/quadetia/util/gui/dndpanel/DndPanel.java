/*
 * Drags objects between LightweightDragDrop components inside the panel with plain mouse
 * listeners, not the AWT transfer system. addThisMouseInputListener, or the ToChildren variants
 * that walk the tree, hooks this panel's two listeners onto the sources. A left press asks the
 * nearest LightweightDragDrop for a transfer object. Once the drag passes a small threshold, the
 * component under the mouse is tested with acceptsDrop, and on release an accepting target gets
 * dropTransferObject while the source always gets draggingFinished. While dragging, paint overlays
 * a translucent line and the drag image, and all points are kept in this panel's coordinates.
 */
package ch.quadetia.util.gui.dndpanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Panel supporting drag&drop of lightweight components using Java2D
 */ 

public class DndPanel extends javax.swing.JPanel
{
	static final private java.awt.BasicStroke DND_LINE_STROKE
			= new java.awt.BasicStroke(
					2.0f,
					java.awt.BasicStroke.CAP_ROUND,
					java.awt.BasicStroke.JOIN_BEVEL);
	
	static final private java.awt.AlphaComposite DND_LINE_ALPHA
			= java.awt.AlphaComposite.getInstance(
					java.awt.AlphaComposite.SRC_OVER,
					0.4f);
	
	static final private java.awt.AlphaComposite DND_IMAGE_ALPHA
			= java.awt.AlphaComposite.getInstance(
					java.awt.AlphaComposite.SRC_OVER,
					0.4f);
					
	/**
	 * Half-transparent line colors: the first while the component under the mouse accepts the
	 * drop, the second otherwise or after abortDragging.
	 */
	static final java.awt.Color DND_SUPPORTED = new java.awt.Color(0, 255, 0, 125);
	static final java.awt.Color DND_NOT_SUPPORTED = new java.awt.Color(255, 0, 0, 125);
	private static final boolean ANTIALIASING = true;
	private static final boolean PAINT_DRAG_IMAGE = true;
	private static final boolean PAINT_DRAG_LINE = true;
	
	// squared distance the mouse has to move before dragging starts
	private static final int MIN_DRAG_DISTANCE = 3*3;
	
	/**
	 * Press point in panel coordinates, the fixed start of the drag line, while pointDst is its
	 * moving end; both are null outside a drag.
	 */
	java.awt.Point pointSrc;
	java.awt.Component dndSource; // component in which drag&drop started (for AWT-Component)
	LightweightDragDrop lwdndSource; // component in which drag&drop started (for lightweight-component)
	
	/**
	 * Offset of the drag source from this panel's origin, taken from screen locations. Drag and
	 * release events keep coming from the pressed component, so each later mouse position becomes
	 * a panel point by adding this same offset.
	 */
	int dndSourceX;
	int dndSourceY;
	
	int mousePressedX;
	int mousePressedY;
	
	boolean dragging; // set once the mouse has moved at least MIN_DRAG_DISTANCE
	
	java.awt.Point pointDst;
	private java.awt.geom.Line2D dndLine = new java.awt.geom.Line2D.Float();
	java.awt.Color colorDND;
	Object dndObject;
	
	java.awt.image.BufferedImage dndDragImage;
	int dndDragImageWidth;
	int dndDragImageHeight;
	
	/**
	 * Set by abortDragging so targets are neither tested nor dropped on; cleared on each press.
	 */
	boolean dragAborted;

	private MouseMotionListener mouseMotionListener = new java.awt.event.MouseMotionAdapter()
	{
	
		public void mouseDragged(MouseEvent e) {
			// dndSource is set only when a press got a transfer object, so drags that started
			// elsewhere do nothing.
			if (dndSource != null) {
				int x = e.getX();
				int y = e.getY();
				
				// Squared distances avoid a square root: a move of (2, 2) gives 8 and starts no
				// drag, a move of (3, 0) gives 9 and does.
				if (!dragging) if (((mousePressedX - x)*(mousePressedX - x) + (mousePressedY - y)*(mousePressedY - y)) >= MIN_DRAG_DISTANCE) dragging = true;
				
				if (dragging) {
					pointDst.x = dndSourceX + x;
					pointDst.y = dndSourceY + y;

					// find target and check if drop supported
					colorDND = DND_NOT_SUPPORTED;
					
					if (!dragAborted) {
						Component c;
						// findComponentAt returns the deepest component at the panel point; the
						// climb then finds its nearest LightweightDragDrop, or null.
						c = findComponentAt(dndSourceX + x, dndSourceY + y);
						c = findDragDropComponent(c);
						
						if (c != null)	{
							int xx = c.getLocationOnScreen().x - getLocationOnScreen().x;
							int yy = c.getLocationOnScreen().y - getLocationOnScreen().y;

							// A copy of the event whose point is moved into the target's
							// coordinates, so acceptsDrop sees where the mouse lies over it.
							MouseEvent ee = new  MouseEvent(dndSource, e.getID(), e.getWhen(), e.getModifiers(), dndSourceX + x - xx, dndSourceY + y - yy, e.getClickCount(), e.isPopupTrigger());
							
							// findDragDropComponent returns only LightweightDragDrop instances or
							// null, so the cast holds.
							if (((LightweightDragDrop) c).acceptsDrop(ee, dndObject))	{
								colorDND = DND_SUPPORTED;
							}
						}
					}
					
					// Repaints on every drag step so the overlay follows pointDst.
					repaint();
				}
			}
		};
	};
	
	private MouseListener mouseListener = new java.awt.event.MouseAdapter()
	{
    public void mousePressed(MouseEvent e)
    {
			dragAborted = false;

			if (SwingUtilities.isLeftMouseButton(e)) {
				Component c;
				// The component the listener was added to, or its nearest LightweightDragDrop
				// ancestor, becomes the drag source.
				c = findDragDropComponent((Component) e.getSource());
										
				if (c != null) {
	  			mousePressedX = e.getX();
					mousePressedY = e.getY();
					
          dndSourceX = c.getLocationOnScreen().x - getLocationOnScreen().x;
					dndSourceY = c.getLocationOnScreen().y - getLocationOnScreen().y;
					LightweightDragDrop comp = ((LightweightDragDrop) c);
					// A null transfer object means the component refuses the drag, and no drag
					// state is set.
					dndObject = comp.acceptsDrag(e);
																								
					if (dndObject != null) {
						pointSrc = new Point(
							dndSourceX + mousePressedX, 
							dndSourceY + mousePressedY);
						pointDst = new Point(
							dndSourceX + mousePressedX, 
							dndSourceY + mousePressedY);
						dndSource = (Component) e.getSource();
						lwdndSource = comp;
						// A drag that is allowed needs a non-null image, since its size is read at
						// once.
						dndDragImage = comp.getDragImage(dndObject);
						dndDragImageWidth = dndDragImage.getWidth();
						dndDragImageHeight = dndDragImage.getHeight();
					
						colorDND = DND_SUPPORTED;
						dragAborted = false;
					}
				}
			}
		}
		
		public void mouseReleased(MouseEvent e) {
			if (dndSource != null) {
				boolean accepted = false;
				// A release below the threshold or after abortDragging drops nothing, but the
				// source is still told below.
				if (!dragAborted && dragging) {
	 				pointDst.x = dndSourceX + e.getX();
					pointDst.y = dndSourceY + e.getY();

					// find target and drop (to transfer object)
					Component c;
					c = findComponentAt(dndSourceX + e.getX(), dndSourceY + e.getY());
					c = findDragDropComponent(c);

					if (c != null) {
						int x = c.getLocationOnScreen().x - getLocationOnScreen().x;
						int y = c.getLocationOnScreen().y - getLocationOnScreen().y;		
						
						MouseEvent ee = new  MouseEvent(dndSource, e.getID(), e.getWhen(), e.getModifiers(), pointDst.x - x, pointDst.y - y, e.getClickCount(), e.isPopupTrigger());
											
						// The target is asked again at the release point before the object is
						// handed over.
						if (((LightweightDragDrop) c).acceptsDrop(ee, dndObject))	{
							((LightweightDragDrop) c).dropTransferObject(ee, dndObject);
							accepted = true;
						}
					}
				}

				
				// The source hears the outcome in every case, with accepted true only when a
				// target took the object.
				lwdndSource.draggingFinished(e, dndObject, accepted);
				
				// Clearing the state ends the drag, and the repaint removes the overlay.
				lwdndSource = null;
        pointSrc = null;
        pointDst = null;
        dndSource = null;
				dndObject = null;
				dndDragImage = null;
				dragging = false;
				
				repaint();
			}
		}
	};
	
	final Component findDragDropComponent(Component c) {
		// The climb stops at the first DndPanel, so components outside the nearest panel are never
		// found; a DndPanel that is not LightweightDragDrop gives null.
		while((c != null) && !(c instanceof LightweightDragDrop) && !(c instanceof DndPanel)) {
			c = c.getParent();
		}
		if (c instanceof LightweightDragDrop) {
			return c;
		} else {
			return null;
		}
	}
	
	public DndPanel() {
	}
	
	/**
	 * Only marks the drag; its state stays until release, where the source gets draggingFinished
	 * with accepted false.
	 */
	public void abortDragging() {
		colorDND = DND_NOT_SUPPORTED;
		dragAborted = true;
		repaint();
	}
	
	/**
	 * The overlay is drawn after the children so it lies above them.
	 */
	public void paint(Graphics graphics) {
		super.paint(graphics);
		paintDragLine((Graphics2D) graphics);
		paintDragImage((Graphics2D) graphics);
	}
	
	public void addThisMouseInputListener(Component component) {
		component.addMouseListener(mouseListener);
	  component.addMouseMotionListener(mouseMotionListener);
	}
	
	public void addThisMouseInputListenerToChildren() {
		initializeDndPanel(this);
	}
	
  public void addThisMouseInputListenerToChildren(Container container) {
    initializeDndPanel(container);
  }
	
	/**
	 * Recurses to any depth; components added after the call get no listeners.
	 */
	private void initializeDndPanel(Container container) {
		Component[] components = container.getComponents();
		for (int i = 0; i < components.length; i++) {
			if (components[i] instanceof LightweightDragDrop)
				 addThisMouseInputListener(components[i]);
			if (components[i] instanceof Container)
				initializeDndPanel((Container) components[i]);
		}
  }
	
	/**
	 * Returns the component itself if it is a DndPanel, else the nearest enclosing one, or null.
	 */
	public static DndPanel findDndPanel(Component component) {
		Component c = component;
		while((c != null) && !(c instanceof DndPanel)) {
			c = c.getParent();
		}
		if (c instanceof DndPanel) {
			return (DndPanel) c;
		} else {
			return null;
		}
	}
	
	/**
	 * Paints the component at its current size into an ARGB image, for example as a drag image;
	 * zero width or height makes the BufferedImage constructor throw.
	 */
	public static BufferedImage createBufferedImage(JComponent aComponent) {
    int width = aComponent.getWidth();
    int height = aComponent.getHeight();
    BufferedImage bufImage = new BufferedImage(width, height, BufferedImage.TYPE_4BYTE_ABGR);
    Graphics2D g2D = (Graphics2D)bufImage.getGraphics();

    g2D.setClip(0, 0, width, height);
    aComponent.paint(g2D);
    g2D.dispose();
    return bufImage;
	}
	
	/**
	 * Dropping dndSource means a release during a drag in progress does nothing, and dragging
	 * false stops the drag painting, so the next drag starts at the threshold again.
	 */
	public void removeThisMouseInputListener(Component component) {
		component.removeMouseListener(mouseListener);
	  component.removeMouseMotionListener(mouseMotionListener);
	  dndSource = null;
	  dragging = false;
	  repaint();
	}
	
private void paintDragImage(Graphics2D g) {
		if (PAINT_DRAG_IMAGE) {
			if (dragging) {
				g.setComposite(DND_IMAGE_ALPHA);
				// Centers the image on the mouse: a 40 by 20 image at pointDst (100, 50) is drawn
				// from (80, 40).
				g.drawImage(dndDragImage, pointDst.x - dndDragImageWidth / 2, pointDst.y - dndDragImageHeight / 2, null);
				paintDragLine(g);
			}
		}
	}
	
	private void paintDragLine(Graphics2D g) {
		if (PAINT_DRAG_LINE) {
			if (dragging) {
				if (ANTIALIASING) g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				
				dndLine.setLine(pointSrc.getX(), pointSrc.getY(), pointDst.getX(), pointDst.getY());
				// paint the element (line) with the changed settings
				g.setPaintMode();
				g.setStroke(DND_LINE_STROKE);
				g.setPaint(colorDND);
				g.setComposite(DND_LINE_ALPHA);
				g.draw(dndLine);
				
				if (ANTIALIASING) g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
			}
		}
	}
	
}

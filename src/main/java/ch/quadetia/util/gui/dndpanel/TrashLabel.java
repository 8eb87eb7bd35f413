/*
 * A drop-only target that never starts a drag, accepts any TrashableInterface object and does
 * nothing on the drop, so the source must act when draggingFinished reports success.
 */
package ch.quadetia.util.gui.dndpanel;

import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JLabel;

public class TrashLabel extends JLabel implements LightweightDragDrop {
	
	public TrashLabel() {
		super();
	}
	
	public BufferedImage getDragImage(Object obj) {
		return null;
	}
	
	public Object acceptsDrag(MouseEvent e) {
		return null;
	}
	
	public boolean acceptsDrop(MouseEvent e, Object obj) {
		return obj instanceof TrashableInterface;
	}
	
	public void dropTransferObject(MouseEvent e, Object obj) { }
	
	public void draggingFinished(MouseEvent e, Object obj, boolean succeeded) { }
	
}

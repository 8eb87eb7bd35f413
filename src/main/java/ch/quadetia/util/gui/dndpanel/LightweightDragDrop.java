package ch.quadetia.util.gui.dndpanel;

import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

/**
 * Components supporting drag&drop must implement this interface
 */
 
public interface LightweightDragDrop
{
	/** 
	 * for drag: This method is called for each drag attempt.
	 * You have to return your transfer object here which
	 * should be dragged_<BR>
	 * (NOTE: Allways return the same object regardless of
	 * MouseEvent!)
	 *
	 * @param e the current MouseEvent
	 * @return Your Transfer object or <CODE>null</CODE> if it is not possible to drag!
	 */
	Object acceptsDrag(MouseEvent e);
	
	/** 
	 * for drop: This method is called to ask for
	 * dropping of the object to us.<BR>
	 * (The mouse has to be over us when the drop occurs.
	 * MouseEvent provides location information.
	 *
	 * @param e the current MouseEvent
	 * @param obj the Transfer object provided by acceptsDrag()
	 * @return <CODE>true</CODE> if we accept the drop at the given mouse
	 * location, <CODE>false</CODE> if we don't.
	 */
	boolean acceptsDrop(MouseEvent e, Object obj);
	
	/** 
	 * This method will be called for the drop taker.
	 * 
	 * @pre acceptsDrop(e, obj) of this drop taker has returned true
	 * @param e the current MouseEvent
	 * @param obj the Transfer object provided by acceptsDrag()
	 */
	void dropTransferObject(MouseEvent e, Object obj);

	/**
	 * This method is called when the drag operation is finished,
	 * as soon as the mouse button is released.<br>
	 * You could use this method for things that you have to do
	 * no matter whether the DND succeeded or not.
	 * @param e the MouseEvent
	 * @param obj the Transfer object provided by acceptsDrag()
	 * @param succeeded true if the drop operation was successful
	 */
	void draggingFinished(MouseEvent e, Object obj, boolean succeeded);
	
	/**
	 * This method should return an image of the transfer object
	 *
	 * @param obj the transfer object provided by this class
	 * @return the drag image as BufferedImage
	 */
	BufferedImage getDragImage(Object obj);
	
}

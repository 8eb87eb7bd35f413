/*
 * A sensor that turns an object into a boolean, with a name, description, settable identifier and
 * icon, and a key-value attribute store.
 */
package ch.quadetia.kapps.actorfsm;

import javax.swing.ImageIcon;

public interface SensorTypeInterface {

    public boolean evaluate(Object o);

    public String getName();

    public String getDescription();

    public String getIdentifier();

    public void setIdentifier(String s);

    public void setIcon(ImageIcon icon);

    public ImageIcon getIcon();

    public Object getAttribute(Object key);

    public void setAttribute(Object key, Object attribute);
}

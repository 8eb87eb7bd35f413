/*
 * A command an actor can execute, shown by its name and icon.
 */
package ch.quadetia.kapps.actorfsm;

import javax.swing.ImageIcon;

public interface CommandTypeInterface {

    public String getName();
    public ImageIcon getIcon();
}

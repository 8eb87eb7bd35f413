/*
 * An actor that runs commands, reads boolean sensor values, and reports its type, icon and name; a
 * failed command raises CommandException.
 */
package ch.quadetia.kapps.actorfsm;

import javax.swing.ImageIcon;

public interface ActorInterface {

    public ActorTypeInterface getActorType();

    public void execute(CommandTypeInterface command) throws CommandException;

    public boolean getValue(SensorTypeInterface sensor);
    
    public ImageIcon getIcon();

    public String getName();
}

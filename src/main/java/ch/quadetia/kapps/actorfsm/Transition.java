package ch.quadetia.kapps.actorfsm;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * A transition from one state to another: the sensor inputs it needs and the commands it runs.
 */
public class Transition {

    /** The input of a sensor that does not matter. */
    public static final int DONT_CARE = 0;
    /** The input of a sensor that must be true (code.nqc sets its variables to the same values). */
    public static final int YES = 1;
    /** The input of a sensor that must be false. */
    public static final int NO = 2;

    protected State from;
    protected State to;
    /** SensorTypeInterface -> Integer; a sensor without an entry does not matter. */
    protected Hashtable inputs = new Hashtable();
    protected ArrayList commands = new ArrayList();

    public Transition(State from, State to) {
        this.from = from;
        this.to = to;
    }

    public State getFrom() {
        return from;
    }

    public State getTo() {
        return to;
    }

    public void setTo(State to) {
        State oldState = this.to;
        this.to = to;
        support().fireTransitionToChanged(this, oldState);
    }

    /**
     * Returns DONT_CARE, YES or NO.
     */
    public int getSensorInput(SensorTypeInterface sensor) {
        Integer input = (Integer) inputs.get(sensor);
        return (input == null) ? DONT_CARE : input.intValue();
    }

    /**
     * The event names the sensor and its position among the sensors of the source state.
     */
    public void setSensorInput(SensorTypeInterface sensor, int input) {
        inputs.put(sensor, Integer.valueOf(input));
        support().fireTransitionInputChanged(this, sensor, from.indexOfSensor(sensor));
    }

    public CommandTypeInterface[] getCommands() {
        return (CommandTypeInterface[]) commands.toArray(new CommandTypeInterface[commands.size()]);
    }

    public void addCommand(CommandTypeInterface command) {
        commands.add(command);
        support().fireTransitionCommandAdded(this, commands.size() - 1);
    }

    public void removeCommand(int idx) {
        CommandTypeInterface command = (CommandTypeInterface) commands.remove(idx);
        support().fireTransitionCommandRemoved(this, command, idx);
    }

    public void setCommands(CommandTypeInterface[] c) {
        commands.clear();
        for (int i = 0; i < c.length; i++) commands.add(c[i]);
        support().fireTransitionCommandsSet(this);
    }

    /**
     * True if the input of every given sensor is DONT_CARE or agrees with its value.
     */
    public boolean matches(SensorTypeInterface[] sensors, boolean[] values) {
        for (int i = 0; i < sensors.length; i++) {
            int input = getSensorInput(sensors[i]);
            if ((input == YES && !values[i]) || (input == NO && values[i])) return false;
        }
        return true;
    }

    protected ActorFsmListenerSupport support() {
        return from.getStateMachine().getListenerSupport();
    }
}

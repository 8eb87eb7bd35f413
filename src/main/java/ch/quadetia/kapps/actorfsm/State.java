package ch.quadetia.kapps.actorfsm;

import ch.quadetia.interpreter.InterpreterException;

import java.util.ArrayList;

/**
 * A state of a StateMachine: its name, description, the sensors its transitions test, its
 * transitions, and whether it ends the program.
 */
public class State {

    protected StateMachine stateMachine;
    protected String name;
    protected String description = "";
    protected boolean finalState;
    protected SensorTypeInterface[] sensors = new SensorTypeInterface[0];
    protected ArrayList transitions = new ArrayList();

    /**
     * The state belongs to the machine but is not in it until StateMachine.addState.
     */
    public State(StateMachine stateMachine, String name) {
        this.stateMachine = stateMachine;
        this.name = name;
    }

    public StateMachine getStateMachine() {
        return stateMachine;
    }

    public String getName() {
        return name;
    }

    /**
     * The event carries the old name.
     */
    public void setName(String name) {
        String oldName = this.name;
        this.name = name;
        stateMachine.getListenerSupport().fireSetName(this, oldName);
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
        stateMachine.getListenerSupport().fireSetDescription(this);
    }

    public boolean isFinalState() {
        return finalState;
    }

    public void setFinalState(boolean finalState) {
        this.finalState = finalState;
        stateMachine.getListenerSupport().fireSetFinalState(this);
    }

    public SensorTypeInterface[] getSensors() {
        return sensors.clone();
    }

    public void setSensors(SensorTypeInterface[] sensors) {
        this.sensors = sensors.clone();
        stateMachine.getListenerSupport().fireSetSensors(this);
    }

    public boolean usesSensor(SensorTypeInterface sensor) {
        return indexOfSensor(sensor) >= 0;
    }

    /**
     * The position of the sensor among this state's sensors, or -1.
     */
    public int indexOfSensor(SensorTypeInterface sensor) {
        for (int i = 0; i < sensors.length; i++) {
            if (sensors[i] == sensor) return i;
        }
        return -1;
    }

    public Transition[] getTransitions() {
        return (Transition[]) transitions.toArray(new Transition[transitions.size()]);
    }

    public boolean contains(Transition t) {
        return transitions.contains(t);
    }

    public void addTransition(Transition t) {
        transitions.add(t);
        stateMachine.getListenerSupport().fireTransitionAdded(t);
    }

    public void removeTransition(Transition t) {
        int idx = transitions.indexOf(t);
        if (idx < 0) return;
        transitions.remove(idx);
        stateMachine.getListenerSupport().fireTransitionRemoved(t, idx);
    }

    /**
     * Reads this state's sensors from the actor and returns the one transition whose inputs match
     * them.
     *
     * @throws NoTransitionException if no transition matches
     * @throws AmbigousTransitionException if several match
     */
    public Transition findTransition(ActorInterface actor) throws InterpreterException {
        boolean[] values = new boolean[sensors.length];
        for (int i = 0; i < sensors.length; i++) {
            values[i] = actor.getValue(sensors[i]);
        }
        Transition found = null;
        for (int t = 0; t < transitions.size(); t++) {
            Transition transition = (Transition) transitions.get(t);
            if (transition.matches(sensors, values)) {
                if (found != null) throw new AmbigousTransitionException(this, actor);
                found = transition;
            }
        }
        if (found == null) throw new NoTransitionException(this, actor);
        return found;
    }
}

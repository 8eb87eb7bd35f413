/*
 * Dispatches state machine change events to registered ActorFsmListener objects. It keeps a list
 * of listeners plus an array copy that is rebuilt on every add or remove, and each fire method
 * loops over that array. Every fire method sets eventInProcess for the duration of its loop and
 * then stores its event name in lastEvent. Events about a state are dropped unless the state
 * belongs to its machine, and events about a change inside a transition also need the transition
 * to belong to its source state.
 */
package ch.quadetia.kapps.actorfsm;

import java.util.ArrayList;

class ActorFsmListenerSupport {

    /**
     * Event names stored in lastEvent; each fire method records exactly one of them after its
     * listeners have run.
     */
    public static final String STATEMACHINE_CLEARED = "state machine cleared";
    public static final String SET_START_STATE = "set start state";
    public static final String SET_START_STATE_NULL = "set start state null";
    public static final String SET_BARRIER = "set barrier";
    public static final String SET_CRITICAL_SECTION = "set critical section";
    public static final String CONCURRENCY_STATUS_CHANGED = "concurrency status changed";

    public static final String STATE_ADDED = "state added";
    public static final String STATE_REMOVED = "state removed";

    public static final String TRANSITION_ADDED = "transition added";
    public static final String TRANSITION_REMOVED = "transition removed";

    public static final String SET_FINAL = "set final";
    public static final String SET_DESCRIPTION = "set description";
    public static final String SET_NAME = "set name";
    public static final String SET_SENSORS = "set sensors";

    public static final String TRANSITION_INPUT_CHANGED = "transition: input changed";
    public static final String TRANSITION_TO_CHANGED = "transition: to changed";
    public static final String TRANSITION_COMMAND_ADDED = "transition: command added";
    public static final String TRANSITION_COMMAND_REMOVED = "transition: command removed";
    public static final String TRANSITION_COMMANDS_SET = "transition: commands set";

    protected ArrayList listeners;
    /**
     * Rebuilt as a new array on each add or remove rather than changed in place, so a loop already
     * running keeps iterating the array it started with.
     */
    protected ActorFsmListener listenersArray[];

    /**
     * True only while a fire loop runs; if a listener throws, the loop stops, this stays true and
     * lastEvent keeps its earlier value.
     */
    protected boolean eventInProcess;
    /**
     * Null until the first event has been fully dispatched.
     */
    protected String lastEvent;

    /**
     * Starts with an empty list and a zero-length array, so fire methods can loop without a null
     * check.
     */
    public ActorFsmListenerSupport() {
        listeners = new ArrayList();
        listenersArray = new ActorFsmListener[listeners.size()];
        listeners.toArray(listenersArray);
    }

    public ActorFsmListenerSupport(ActorFsmListenerSupport a) {
        // ArrayList.clone is shallow: both supports notify the same listener objects, but later
        // adds or removes on one do not affect the other. eventInProcess and lastEvent are not
        // copied.
        listeners = (ArrayList)a.listeners.clone();
        listenersArray = new ActorFsmListener[a.listeners.size()];
        listeners.toArray(listenersArray);
    }

    /**
     * Synchronized so concurrent adds and removes cannot interleave the list change and the array
     * rebuild. Adding the same listener twice makes it receive each event twice.
     */
    public synchronized void addActorFsmListener(ActorFsmListener l) {
        listeners.add(l);
        listenersArray = new ActorFsmListener[listeners.size()];
        listeners.toArray(listenersArray);
    }

    public synchronized void removeActorFsmListener(ActorFsmListener l) {
        // ArrayList.remove drops only the first equal entry and does nothing if the listener is
        // absent.
        listeners.remove(l);
        listenersArray = new ActorFsmListener[listeners.size()];
        listeners.toArray(listenersArray);
    }

    public boolean eventInProcess() {
        return eventInProcess;
    }

    public String getLastEvent() {
        return lastEvent;
    }

    /**
     * Machine-wide events such as this one, the start state and state added or removed are sent
     * without any membership check.
     */
    public void fireStateMachineClear(StateMachine m) {
        eventInProcess = true;
        for (int i = 0; i < listenersArray.length; i++)
            listenersArray[i].stateMachineClear(m);
        eventInProcess = false;
        lastEvent = STATEMACHINE_CLEARED;
    }

    public void fireSetStartState(State s) {
        eventInProcess = true;
        for (int i = 0; i < listenersArray.length; i++)
            listenersArray[i].setStartState(s);
        eventInProcess = false;
        lastEvent = SET_START_STATE;
    }

    public void fireSetStartStateNull(StateMachine m) {
        eventInProcess = true;
        for (int i = 0; i < listenersArray.length; i++)
            listenersArray[i].setStartStateNull(m);
        eventInProcess = false;
        lastEvent = SET_START_STATE_NULL;
    }

    public void fireSetBarrierState() {
        eventInProcess = true;
        for (int i = 0; i < listenersArray.length; i++)
            listenersArray[i].setBarrierState();
        eventInProcess = false;
        lastEvent = SET_BARRIER;
    }

    public void fireSetCriticalSectionState() {
        eventInProcess = true;
        for (int i = 0; i < listenersArray.length; i++)
            listenersArray[i].setCriticalSectionState();
        eventInProcess = false;
        lastEvent = SET_CRITICAL_SECTION;
    }

    public void fireConcurrencyStatusChanged() {
        eventInProcess = true;
        for (int i = 0; i < listenersArray.length; i++)
            listenersArray[i].concurrencyStatusChanged();
        eventInProcess = false;
        lastEvent = CONCURRENCY_STATUS_CHANGED;
    }

    public void fireStateAdded(State s) {
        eventInProcess = true;
        for (int i = 0; i < listenersArray.length; i++)
            listenersArray[i].stateAdded(s);
        eventInProcess = false;
        lastEvent = STATE_ADDED;
    }

    public void fireStateRemoved(State s, State before) {
        eventInProcess = true;
        for (int i = 0; i < listenersArray.length; i++)
            listenersArray[i].stateRemoved(s, before);
        eventInProcess = false;
        lastEvent = STATE_REMOVED;
    }

    /**
     * True when the state is registered with its own machine; it serves as the gate for the state
     * and transition events below.
     */
    public boolean stateAdded(State s) {
        return s.getStateMachine().contains(s);
    }

    /**
     * True when the transition is registered with its source state.
     */
    public boolean transitionAdded(Transition t) {
        return t.getFrom().contains(t);
    }

    public void fireTransitionAdded(Transition t) {
        // Only the source state is checked here, not whether the transition itself is in that
        // state.
        if (!stateAdded(t.getFrom())) return;
        eventInProcess = true;
        for (int i = 0; i < listenersArray.length; i++)
            listenersArray[i].transitionAdded(t);
        eventInProcess = false;
        lastEvent = TRANSITION_ADDED;
    }

    public void fireTransitionRemoved(Transition t, int idx) {
        if (!stateAdded(t.getFrom())) return;
        eventInProcess = true;
        for (int i = 0; i < listenersArray.length; i++)
            listenersArray[i].transitionRemoved(t, idx);
        eventInProcess = false;
        lastEvent = TRANSITION_REMOVED;
    }

    public void fireSetFinalState(State s) {
        if (!stateAdded(s)) return;
        eventInProcess = true;
        for (int i = 0; i < listenersArray.length; i++)
            listenersArray[i].setFinalState(s);
        eventInProcess = false;
        lastEvent = SET_FINAL;
    }

    public void fireSetDescription(State s) {
        if (!stateAdded(s)) return;
        eventInProcess = true;
        for (int i = 0; i < listenersArray.length; i++)
            listenersArray[i].setDescription(s);
        eventInProcess = false;
        lastEvent = SET_DESCRIPTION;
    }

    public void fireSetName(State s, String name) {
        if (!stateAdded(s)) return;
        eventInProcess = true;
        for (int i = 0; i < listenersArray.length; i++)
            listenersArray[i].setName(s, name);
        eventInProcess = false;
        lastEvent = SET_NAME;
    }

    public void fireSetSensors(State s) {
        if (!stateAdded(s)) return;
        eventInProcess = true;
        for (int i = 0; i < listenersArray.length; i++)
            listenersArray[i].setSensors(s);
        eventInProcess = false;
        lastEvent = SET_SENSORS;
    }

    public void fireTransitionInputChanged(Transition t, SensorTypeInterface oldInput, int idx) {
        if (!stateAdded(t.getFrom())) return;
        // Both checks must pass; for example, an input change on a transition whose source state
        // is in the machine but does not yet contain the transition sends nothing and leaves
        // lastEvent unchanged.
        if (!transitionAdded(t)) return;
        eventInProcess = true;
        for (int i = 0; i < listenersArray.length; i++)
            listenersArray[i].transitionInputChanged(t, oldInput, idx);
        eventInProcess = false;
        lastEvent = TRANSITION_INPUT_CHANGED;
    }

    public void fireTransitionToChanged(Transition t, State oldState) {
        if (!stateAdded(t.getFrom())) return;
        if (!transitionAdded(t)) return;
        eventInProcess = true;
        for (int i = 0; i < listenersArray.length; i++)
            listenersArray[i].transitionToChanged(t, oldState);
        eventInProcess = false;
        lastEvent = TRANSITION_TO_CHANGED;
    }

    public void fireTransitionCommandAdded(Transition t, int idx) {
        if (!stateAdded(t.getFrom())) return;
        if (!transitionAdded(t)) return;
        eventInProcess = true;
        for (int i = 0; i < listenersArray.length; i++)
            listenersArray[i].transitionCommandAdded(t, idx);
        eventInProcess = false;
        lastEvent = TRANSITION_COMMAND_ADDED;
    }

    public void fireTransitionCommandRemoved(Transition t, CommandTypeInterface command, int idx) {
        if (!stateAdded(t.getFrom())) return;
        if (!transitionAdded(t)) return;
        eventInProcess = true;
        for (int i = 0; i < listenersArray.length; i++)
            listenersArray[i].transitionCommandRemoved(t, command, idx);
        eventInProcess = false;
        lastEvent = TRANSITION_COMMAND_REMOVED;
    }

    public void fireTransitionCommandsSet(Transition t) {
        if (!stateAdded(t.getFrom())) return;
        if (!transitionAdded(t)) return;
        eventInProcess = true;
        for (int i = 0; i < listenersArray.length; i++)
            listenersArray[i].transitionCommandsSet(t);
        eventInProcess = false;
        lastEvent = TRANSITION_COMMANDS_SET;
    }



}

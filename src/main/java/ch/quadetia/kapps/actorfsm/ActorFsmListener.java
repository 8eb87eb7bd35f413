/*
 * Callback contract for changes to a state machine, its states and its transitions;
 * ActorFsmListenerSupport calls the matching method on every registered listener once per change.
 * Several callbacks also carry the value from before the change, such as the previous target
 * state, the old sensor input, or the removed command together with an index. Three of them, for
 * the barrier, the critical section and the concurrency status, take no argument at all.
 */
package ch.quadetia.kapps.actorfsm;

public interface ActorFsmListener {

    public void stateMachineClear(StateMachine m);

    public void setStartState(State s);
    public void setStartStateNull(StateMachine m);
    public void setBarrierState();
    public void setCriticalSectionState();
    public void concurrencyStatusChanged();

    public void stateAdded(State s);
    public void stateRemoved(State s, State before);

    public void transitionAdded(Transition t);
    public void transitionRemoved(Transition t, int idx);

    public void setFinalState(State s);
    public void setDescription(State s);
    public void setName(State s, String name);
    public void setSensors(State s);

    public void transitionInputChanged(Transition t, SensorTypeInterface oldInput, int idx);
    public void transitionToChanged(Transition t, State oldState);
    public void transitionCommandAdded(Transition t, int idx);
    public void transitionCommandRemoved(Transition t, CommandTypeInterface command, int idx);
    public void transitionCommandsSet(Transition t);



    /**
     * Implements every callback as an empty method, so a listener can extend it and override only
     * the events it cares about.
     */
    public class Adapter implements ActorFsmListener {
        public void stateMachineClear(StateMachine m) {}

        public void setStartState(State s) {}
        public void setStartStateNull(StateMachine m) {}
        public void setBarrierState() {}
        public void setCriticalSectionState() {}
        public void concurrencyStatusChanged() {}

        public void stateAdded(State s) {}
        public void stateRemoved(State s, State before) {}
        public void transitionAdded(Transition t) {}
        public void transitionRemoved(Transition t, int idx) {}

        public void setFinalState(State s) {}
        public void setDescription(State s) {}
        public void setName(State s, String name) {}
        public void setSensors(State s) {}

        public void transitionInputChanged(Transition t, SensorTypeInterface oldInput, int idx) {}
        public void transitionToChanged(Transition t, State oldState) {}
        public void transitionCommandAdded(Transition t, int idx) {}
        public void transitionCommandRemoved(Transition t, CommandTypeInterface command, int idx) {}
        public void transitionCommandsSet(Transition t) {}
    }
}

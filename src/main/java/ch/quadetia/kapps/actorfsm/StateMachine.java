package ch.quadetia.kapps.actorfsm;

import java.util.ArrayList;

/**
 * A finite state machine: its states in order and its start state. Every edit of the machine, its
 * states and their transitions is told to the ActorFsmListeners.
 */
public class StateMachine {

    protected ArrayList states;
    protected State startState;
    protected ActorFsmListenerSupport listenerSupport;

    public StateMachine() {
        states = new ArrayList();
        listenerSupport = new ActorFsmListenerSupport();
    }

    public State[] getStates() {
        return (State[]) states.toArray(new State[states.size()]);
    }

    /**
     * Returns the state with the given name, or null.
     */
    public State getState(String name) {
        for (int i = 0; i < states.size(); i++) {
            if (((State) states.get(i)).getName().equals(name)) return (State) states.get(i);
        }
        return null;
    }

    public int indexOf(State s) {
        return states.indexOf(s);
    }

    public boolean contains(State s) {
        return states.contains(s);
    }

    /**
     * The state must have been created for this machine.
     */
    public void addState(State s) {
        states.add(s);
        listenerSupport.fireStateAdded(s);
    }

    /**
     * The event names the state that stood before the removed one, or null if it was the first.
     */
    public void removeState(State s) {
        int i = states.indexOf(s);
        if (i < 0) return;
        State before = (i > 0) ? (State) states.get(i - 1) : null;
        states.remove(i);
        listenerSupport.fireStateRemoved(s, before);
        if (s == startState) setStartState(null);
    }

    public State getStartState() {
        return startState;
    }

    public void setStartState(State s) {
        startState = s;
        if (s == null) {
            listenerSupport.fireSetStartStateNull(this);
        } else {
            listenerSupport.fireSetStartState(s);
        }
    }

    /**
     * Removes all states and the start state.
     */
    public void clear() {
        states.clear();
        startState = null;
        listenerSupport.fireStateMachineClear(this);
    }

    public void addActorFsmListener(ActorFsmListener l) {
        listenerSupport.addActorFsmListener(l);
    }

    public void removeActorFsmListener(ActorFsmListener l) {
        listenerSupport.removeActorFsmListener(l);
    }

    ActorFsmListenerSupport getListenerSupport() {
        return listenerSupport;
    }
}

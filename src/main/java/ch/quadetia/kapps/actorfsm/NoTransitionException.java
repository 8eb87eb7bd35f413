/*
 * Interpreter error built from a state and an actor: localized format text filled with the state's
 * name, shown with the actor's icon, and the state is kept for getState.
 */
package ch.quadetia.kapps.actorfsm;

import ch.quadetia.interpreter.InterpreterException;
import ch.quadetia.util.Configuration;

public class NoTransitionException extends InterpreterException {

    private State state;

    public NoTransitionException(State state, ActorInterface a) {
        super(Configuration.getInstance().getFormatString(
                "language/$language/actorfsm/notransition", new String[] {state.getName()}
        ), a.getIcon());
        this.state = state;
    }

    public State getState() {
        return state;
    }
}

/*
 * Interpreter error built from a state and an actor: the message is localized format text filled
 * with the state's name and is shown with the actor's icon, and the state is kept for getState.
 */
package ch.quadetia.kapps.actorfsm;

import ch.quadetia.interpreter.InterpreterException;
import ch.quadetia.util.Configuration;

public class AmbigousTransitionException extends InterpreterException {

    private State state;

    public AmbigousTransitionException(State state, ActorInterface a) {
        super(Configuration.getInstance().getFormatString(
                "language/$language/actorfsm/ambigoustransition", new String[] {state.getName()}
        ), a.getIcon());
        this.state = state;
    }

    public State getState() {
        return state;
    }

}

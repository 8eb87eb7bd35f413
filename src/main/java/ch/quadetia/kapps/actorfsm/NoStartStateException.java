/*
 * Interpreter error carrying the localized no-start-state text and the actor's icon; unlike the
 * transition errors, it keeps no state.
 */
package ch.quadetia.kapps.actorfsm;

import ch.quadetia.interpreter.InterpreterException;
import ch.quadetia.util.Configuration;

public class NoStartStateException extends InterpreterException {

    public NoStartStateException(ActorInterface a) {
        super(Configuration.getInstance().getString(
                "language/$language/actorfsm/nostartstate"
        ), a.getIcon());
    }

}

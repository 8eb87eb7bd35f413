/*
 * Interpreter error tied to a command and shown with the acting actor's icon. The message is
 * either empty or the message of the given exception; only that message is passed on, and the
 * command is kept for getCommand.
 */
package ch.quadetia.kapps.actorfsm;

import ch.quadetia.interpreter.InterpreterException;

public class CommandException extends InterpreterException {

    private CommandTypeInterface command;

    public CommandException(CommandTypeInterface command, ActorInterface a) {
        super("", a.getIcon());
        this.command = command;
    }

    public CommandException(CommandTypeInterface command, Exception e, ActorInterface a) {
        super(e.getMessage(), a.getIcon());
        this.command = command;
    }

    public CommandTypeInterface getCommand() {
        return command;
    }

}

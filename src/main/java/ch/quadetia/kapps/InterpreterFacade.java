/*
 * Builds an interpreter that runs the program editor's state machine on the world editor's Kara,
 * one transition per step. prepare reads the machine and the Kara when a run starts, so edits made
 * between runs are used. step executes the commands of one transition and moves to its target
 * state. Errors from either one end the run and reach the handler, which reports them over the
 * application frame. The listeners of both editor facades are registered before the toolbar, so
 * they hear each state change before it does.
 */
package ch.quadetia.kapps;

import ch.quadetia.interpreter.AbstractInterpreter;
import ch.quadetia.interpreter.ExceptionHandler;
import ch.quadetia.interpreter.InterpreterListener;
import ch.quadetia.interpreter.InterpreterToolbar;
import ch.quadetia.interpreter.RunnableInterface;
import ch.quadetia.interpreter.SchedulerListener;
import ch.quadetia.kapps.actorfsm.ActorInterface;
import ch.quadetia.kapps.actorfsm.CommandTypeInterface;
import ch.quadetia.kapps.actorfsm.NoStartStateException;
import ch.quadetia.kapps.actorfsm.StateMachine;
import ch.quadetia.kapps.actorfsm.Transition;
import ch.quadetia.kapps.world.editor.WorldEditor;
import ch.quadetia.util.Configuration;
import ch.quadetia.util.ExceptionActionListener;

import javax.swing.JComponent;

/**
 * The interpreter module: runs the program editor's state machine on the world editor's Kara,
 * one transition a step. An error ends the run and is shown over the application frame.
 */
public class InterpreterFacade implements InterpreterFacadeInterface {

    protected AbstractInterpreter interpreter;
    protected InterpreterToolbar interpreterToolbar;

    public InterpreterFacade(final WorldEditorFacadeInterface wef, final ProgramEditorFacadeInterface pef) {
        interpreter = new AbstractInterpreter() {
            protected ActorInterface actor;
            protected ch.quadetia.kapps.actorfsm.State current;

            // Runs on the interpreter's thread. A machine without a start state throws here, so
            // the run ends before any step and the exception reaches the handler.
            protected void prepare() throws Exception {
                StateMachine machine = (StateMachine) pef.getProgramEditor().getContent();
                actor = ((WorldEditor) wef.getWorldEditor()).getKara();
                current = machine.getStartState();
                if (current == null) throw new NoStartStateException(actor);
            }

            /**
             * Runs the commands of the one transition that fits the sensors; a final state ends.
             */
            protected boolean step() throws Exception {
                // A start state that is final ends the run at the first step without executing
                // anything, but run still fires one stepDone.
                if (current.isFinalState()) return false;
                Transition t = current.findTransition(actor);
                CommandTypeInterface[] commands = t.getCommands();
                for (int i = 0; i < commands.length; i++) {
                    actor.execute(commands[i]);
                }
                // Returning false when the target is final ends the run without waiting the delay.
                // Example: start S with a transition to final F; step 1 executes its commands,
                // current becomes F, step returns false, run fires stepDone and stops.
                current = t.getTo();
                return !current.isFinalState();
            }
        };
        interpreter.setExceptionHandler(new ExceptionHandler() {
            public void handleException(Exception e) {
                ExceptionActionListener.reportException(KaraGuiFactory.getInstance().getApplicationFrame(),
                    Configuration.getInstance().getString("language/$language/interpreter/errortitle"), e);
            }
        });
        InterpreterListener[] listeners = wef.getInterpreterListeners();
        for (int i = 0; i < listeners.length; i++) interpreter.addInterpreterListener(listeners[i]);
        listeners = pef.getInterpreterListeners();
        for (int i = 0; i < listeners.length; i++) interpreter.addInterpreterListener(listeners[i]);
        SchedulerListener[] schedulerListeners = wef.getSchedulerListeners();
        for (int i = 0; i < schedulerListeners.length; i++) interpreter.addSchedulerListener(schedulerListeners[i]);
        // The toolbar registers its own listener here, after those of the facades.
        interpreterToolbar = new InterpreterToolbar(interpreter);
    }

    /**
     * Has nothing left to do, because the constructor sets everything up.
     */
    public void initialize() {
    }

    public RunnableInterface getInterpreter() {
        return interpreter;
    }

    public JComponent getInterpreterToolbar() {
        return interpreterToolbar;
    }
}

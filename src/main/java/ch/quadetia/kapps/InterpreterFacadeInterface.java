package ch.quadetia.kapps;

import ch.quadetia.interpreter.RunnableInterface;

import javax.swing.JComponent;

/**
 * Entry point to the interpreter module: the interpreter and its toolbar, an InterpreterToolbar.
 */
public interface InterpreterFacadeInterface extends DelayedInitializer {

    public RunnableInterface getInterpreter();
    public JComponent getInterpreterToolbar();
}

package ch.quadetia.interpreter;

import java.util.ArrayList;

/**
 * Runs a program step by step on its own thread, waiting the delay between two steps. A
 * subclass gives the program through prepare() and step().
 */
public abstract class AbstractInterpreter implements RunnableInterface, Runnable {

	protected volatile State state = State.IDLE;
	protected ArrayList interpreterListeners = new ArrayList();
	protected ArrayList schedulerListeners = new ArrayList();
	protected ExceptionHandler exceptionHandler;
	/** Milliseconds between two steps. */
	protected int delay = 500;
	protected volatile boolean stopRequested;

	public State getState() {
		return state;
	}

	public synchronized void play() {
		if (state != State.IDLE) return;
		stopRequested = false;
		setState(State.RUNNING);
		new Thread(this, "interpreter").start();
	}

	public void stop() {
		stopRequested = true;
	}

	public void run() {
		try {
			prepare();
			boolean going = true;
			while (going && !stopRequested) {
				going = step();
				fireStepDone();
				if (going) Thread.sleep(delay);
			}
		} catch (Exception e) {
			if (exceptionHandler != null) {
				exceptionHandler.handleException(e);
			}
		} finally {
			synchronized (this) {
				setState(State.IDLE);
				notifyAll();
			}
		}
	}

	/**
	 * Called on the interpreter's thread before the first step.
	 */
	protected abstract void prepare() throws Exception;

	/**
	 * Performs one step; returns false when the program has ended.
	 */
	protected abstract boolean step() throws Exception;

	public void setDelay(int delay) {
		this.delay = delay;
	}

	protected void setState(State s) {
		state = s;
		Object[] l = interpreterListeners.toArray();
		for (int i = 0; i < l.length; i++)
			((InterpreterListener) l[i]).interpreterStateChanged(this, s);
	}

	protected void fireStepDone() {
		Object[] l = schedulerListeners.toArray();
		for (int i = 0; i < l.length; i++)
			((SchedulerListener) l[i]).stepDone(this);
	}

	public void addInterpreterListener(InterpreterListener l) {
		interpreterListeners.add(l);
	}

	public void removeInterpreterListener(InterpreterListener l) {
		interpreterListeners.remove(l);
	}

	public void addSchedulerListener(SchedulerListener l) {
		schedulerListeners.add(l);
	}

	public ExceptionHandler getExceptionHandler() {
		return exceptionHandler;
	}

	public void setExceptionHandler(ExceptionHandler h) {
		exceptionHandler = h;
	}
}

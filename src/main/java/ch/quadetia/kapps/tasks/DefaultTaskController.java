package ch.quadetia.kapps.tasks;

import ch.quadetia.editor.EditorInterface;
import ch.quadetia.editor.EditorIoToolbar;
import ch.quadetia.interpreter.ExceptionHandler;
import ch.quadetia.interpreter.InterpreterException;
import ch.quadetia.interpreter.InterpreterListener;
import ch.quadetia.interpreter.InterpreterToolbar;
import ch.quadetia.interpreter.RunnableInterface;
import ch.quadetia.kapps.InterpreterFacadeInterface;
import ch.quadetia.kapps.KaraGuiFactory;
import ch.quadetia.kapps.ProgramEditorFacadeInterface;
import ch.quadetia.kapps.WorldEditorFacadeInterface;
import ch.quadetia.kapps.world.World;
import ch.quadetia.kapps.world.editor.WorldEditor;
import ch.quadetia.kapps.world.editor.WorldView;
import ch.quadetia.util.Configuration;
import ch.quadetia.util.ExceptionActionListener;

import java.util.ArrayList;
import java.util.List;

/**
* Manages the tasks from the configuration and runs their test cases in the
* interpreter, using the world editor, program editor and interpreter given
* by setFacades().
* 
* Note: this class is not intended to be thread-safe, i.e. it must only be
* used in the Gui thread (or other non-parallel accesses must be synchronized
* by the calling object).
*/
public class DefaultTaskController implements TaskControllerInterface {
	
	/** The world editor to be used.*/
	protected WorldEditorFacadeInterface worldEditorFacade;
	/**
	 * Cached from the facade by setFacades(); null until then, like all the editor and interpreter
	 * fields below.
	 */
	protected EditorInterface worldEditor;
	protected EditorIoToolbar worldEditorIoToolbar;
	
	/** The program editor to be used.*/
	protected ProgramEditorFacadeInterface programEditorFacade;
	protected EditorInterface programEditor;
	protected EditorIoToolbar programEditorIoToolbar;
	
	/** The interpreter to be used.*/
	protected InterpreterFacadeInterface interpreterFacade;
	protected RunnableInterface interpreter;
	protected InterpreterToolbar interpreterToolbar;
	
	/** 
	* Controls whether to modify the world editor and the program editor 
	* without asking the user.
	*/
	protected boolean modifyWithoutAskingUser;
	/** Set to true to stop testing as soon as possible.*/
	protected boolean stopTestingFlag;
	/** The classes listening to this TaskController.*/
	protected ArrayList listeners;
	/** The tasks that are managed by this TaskController.*/
	protected TaskInterface tasks[];
	/** 
	* Stores an exception that was thrown during the execution of a
	* program.
	*/
	protected Exception programException;
	/** 
	* Stores the exception handler to reset the interpreter after a test 
	* has finished. 
	*/
	protected ExceptionHandler originalExceptionHandler;
	/** The exception handler to be installed in the interpreter. */
	protected ExceptionHandler interpreterExceptionHandler = new ExceptionHandler() {
		// Records the exception for testTask() and still forwards it, so the interpreter's usual
		// reporting keeps working during tests.
		public void handleException(Exception programException) { 
			DefaultTaskController.this.programException = programException;
			// Relies on setFacades() having stored the original handler first.
			originalExceptionHandler.handleException(programException);
		}
	};

	/** 
	* Creates a new DefaultTaskController (needs subsequent call of
	* setFacades()).
	*/
	public DefaultTaskController() {
		/* Just initialize the listener-list. */
		listeners = new ArrayList();
		/* By default, ask the user before modifying the editors. */
		modifyWithoutAskingUser = false;
		/* tasks will be set in initialize*/
	}
	
	// --- implementation of TaskControllerInterface ---	
			
	public void setFacades(
		WorldEditorFacadeInterface worldEditorFacade,
		ProgramEditorFacadeInterface programEditorFacade, 
		InterpreterFacadeInterface interpreterFacade
	) {
		this.worldEditorFacade = worldEditorFacade;
		worldEditor = worldEditorFacade.getWorldEditor();
		worldEditorIoToolbar = worldEditorFacade.getWorldEditorIoToolbar();
	
		this.programEditorFacade = programEditorFacade;
		programEditor = programEditorFacade.getProgramEditor();
		programEditorIoToolbar = programEditorFacade.getProgramEditorIoToolbar();
	
		this.interpreterFacade = interpreterFacade;
		interpreter = interpreterFacade.getInterpreter();
		// The toolbar must be an InterpreterToolbar, or this cast throws ClassCastException.
		interpreterToolbar = (InterpreterToolbar) interpreterFacade.getInterpreterToolbar();
		
		// Captured before testTask() replaces it, so it can be restored in the finally block and
		// can receive the forwarded exceptions.
		originalExceptionHandler = interpreter.getExceptionHandler();
	}
		
	public TaskInterface[] getTasks() {
		return tasks;
	}
		
	public World getCurrentWorld() {
		// Assumes the world editor always holds a World.
		return (World) worldEditor.getContent();
	}
		
	public void initialize() {
		/* 
		 * example from configuration-file.
		 * tasks/$karamodel/list/$language=Task00, _separator_, Task000, ...
		 */
		String taskString = Configuration.getInstance().getString(
			"tasks/$karamodel/list/$language"
		);
		// "Task00, _separator_, Task000" yields three entries and three array slots in the same
		// order; a separator keeps its slot as a DummyTask, so indices match the list.
		List taskList = Configuration.split(taskString, ",");
		/* 
		 * initialize the tasks-array; if _separator_ is found, add a DummyTask
		 * for later on having the possibility to have a label in the 
		 * TaskControllerFrame as "separator".
		 */
		tasks = new TaskInterface[taskList.size()];
		for (int i = 0; i < tasks.length; i++) {
			String key = (String) taskList.get(i);
			if (!"_separator_".equalsIgnoreCase(key)) {
				tasks[i] = new DefaultTask(
					this, "tasks/$karamodel/" + key
				);
			} else {
				tasks[i] = new DummyTask();
			}
		}
	}
	
	public boolean initialized() {
		// tasks stays null until initialize() has run.
		return (tasks != null);
	}

	public void testTask(TaskInterface task) throws Exception {
		// Tests may only start while the interpreter is idle; the message text comes from the
		// configuration.
		if (interpreter.getState() != RunnableInterface.State.IDLE) {
			throw new Exception(Configuration.getInstance().getString(
				"language/$language/tasks/gui/donotstartprogram"));
		}
			
		/* Get all test cases for the specified task.*/	
		TestCaseInterface tests[] = task.getTestCases();
		InterpreterListener il = null;
		// Cleared so an exception from an earlier run is not counted against this test.
		programException = null;
		  
		stopTestingFlag = false;
		
		/* install the exception handler that records program exceptions */
		interpreter.setExceptionHandler(interpreterExceptionHandler);
		// The toolbar is frozen so the user cannot start or step the interpreter mid-test; the
		// finally block restores it.
		interpreterToolbar.disableAllButtons();
		interpreterToolbar.stopUpdatingButtonsState();
		// The world editor must be a WorldEditor for this cast.
		WorldView view = ((WorldEditor) worldEditor).getWorldView();
		 
		try {  		
			fireStartingTask(task);
			for (int i = 0; (i < tests.length) && !stopTestingFlag; i++) {
				/* clear programException */
				tests[i].setProgramException(null);
				
				fireStartingTestCase(tests[i]);
				/* Set the initial world of the test case. */ 
				worldEditor.setContent(tests[i].getInitialWorld());
				if (view.doesWorldFitSize()) {
					view.setZoomFactor(1);
				} else {
					view.setZoomFitSize();
				}
							
				/* 
				* Install the interpreter-listener, start the interpreter
				* and wait until it finished.
				*/ 
				il = tests[i].getInterpreterListener();
				if (il != null) {
					interpreter.addInterpreterListener(il);
				}		
				// After play() the state is checked again under the interpreter's lock, so a run
				// that already ended does not leave this thread in wait() forever.
				interpreter.play();
				// If stopTesting() ran during play(), waiting is skipped.
				if (!stopTestingFlag) {
					synchronized (interpreter) {
						if (interpreter.getState() != RunnableInterface.State.IDLE) {
							// No timeout: the thread stays blocked until something notifies on the
							// interpreter object.
							interpreter.wait();
						}
					}
				}
					
				// Removed after each test so listeners of earlier tests do not pile up on the
				// interpreter.
				if (il != null) {
					interpreter.removeInterpreterListener(il);
				}
				if (programException != null) {
					tests[i].setProgramException(programException);
				}
				fireFinishedTestCase(tests[i]);
				/*
				* The test fails if the program threw an exception or hasn't
				* reached its final world (as defined by the test-case).
				* Nothing is checked when testing was stopped.
				*/
				if (!stopTestingFlag && ((programException != null) || !tests[i].testPassed((World) worldEditor.getContent()))) {
					// Throwing ends the loop, so the remaining test cases are skipped; the catch
					// below handles it.
					throw new InterpreterException(
						tests[i].causeOfFailure()
					);
				}
			}
		} catch (InterruptedException ie) {
			throw new RuntimeException(
				"DefaultTaskController.testTask: " +
				"InterruptedException should not happen"
			);
		} catch (InterpreterException ie) {
			// A program exception was already handed to the original handler, so only failed world
			// checks are reported here.
			if (programException == null) {
			   /*
				 * Report the failure in a popup-window, unless the program's
				 * exception was already passed to the original handler.
			   */
			   ExceptionActionListener.reportException(KaraGuiFactory.getInstance().getApplicationFrame(), "", ie);
			}
		} finally {
			/* make the interpreter ready for the next normal run*/
			interpreterToolbar.resetButtons();
			interpreterToolbar.startUpdatingButtonsState();
				
			/* clean up the interpreter */
			if (il != null) {
				// il still holds the last test's listener; this covers leaving the loop by an
				// exception before the removal inside it.
				interpreter.removeInterpreterListener(il);
			}						
			/* clean up the interpreter*/
			interpreter.setExceptionHandler(originalExceptionHandler);
			
			// Fired in finally, so listeners always see the task end, also on failure or stop.
			fireFinishedTask(task);
		}
	}
	
	public void stopTesting() throws Exception {
		// Set before stop() so the loop skips waiting and the pass/fail check once control
		// returns.
		stopTestingFlag = true;
		if (interpreter.getState() != RunnableInterface.State.IDLE) {
			interpreter.stop();
		}
	}
	
	public void addTcListener(TaskControllerListener tcl) {
		listeners.add(tcl);
	}
	
	public void removeTcListener(TaskControllerListener tcl) {
		listeners.remove(tcl);
	}
	
	public boolean modifyWithoutAskingUser() {
		return modifyWithoutAskingUser;
	}
	
	public void setModifyWithoutAskingUser(boolean modify) {
		modifyWithoutAskingUser = modify;
	}
	
	// --- helper methods ---
	
	/**
	* Loads a resource or sets a content object into the given editor.
	* 
	* @param editor the editor to load into
	* @param toolbar the editor's toolbar, asked whether the content may change
	* @param resourceName the resource to load, or null to use content
	* @param content the content to set if resourceName is null
	* @param errorKey the configuration key of the message if the interpreter
	*   is running
	*/
	protected void loadIntoEditor(
		EditorInterface editor, EditorIoToolbar toolbar,
		String resourceName, Object content, String errorKey
	) throws Exception {
		/*
		* If the interpreter is running, warn the user and do not perform the
		* load-operation at all.
		*/
		if (interpreter.getState() != RunnableInterface.State.IDLE) {
			// Nothing is loaded while a program is running.
			throw new Exception(Configuration.getInstance().getString(
				errorKey));
		}
		
		/*
		* Only modify the editor if allowed without asking or if the
		* editor's toolbar agrees to change the content.
		*/
		if (modifyWithoutAskingUser || toolbar.canChangeContent()) {
			/*
			* If no resource name is given, the content object has to be
			* set directly.
			*/
			if (resourceName != null) {
				// The resource path is resolved relative to this class.
				editor.load(getClass().getResourceAsStream(
					resourceName));
			} else {
				editor.setContent(content);
			}
		}
	}
		
	public void showProgram(ProgramResource rs) throws Exception {
		String programFileName =
		   Configuration.getInstance().getString(rs.getProgramKey());
		   
		loadIntoEditor(programEditor, programEditorIoToolbar,
					 programFileName, null, 
					 "language/$language/tasks/gui/donotshowprogram");
					 
		/*
		 * If we have an executable to load and the program editor understands
		 * it (i.e. offers an ExecutableLoaderInterface), load it.
		 */
		String executableFileName = rs.getExecutableFilePath();
		
		// An empty path means the resource has no executable.
		if (!executableFileName.equals("")) {
			if (programEditor instanceof ExecutableLoaderInterface) {
				((ExecutableLoaderInterface) programEditor).loadExecutable(
				   executableFileName);
			}
		}
		   
		// The editor is shown even if loading was declined by the toolbar.
		programEditorFacade.getProgramEditorGui().show();
	}
		
	public void showWorld(WorldResource ws) throws Exception {
		/* 
		 * If the world resource comes from a file, just load it into the 
		 * editor. If not, set the content.
		 */
		if (ws.getWorldFile() != null) {
			// A world file takes precedence over a World object held by the resource.
			loadIntoEditor(worldEditor, worldEditorIoToolbar,
				ws.getWorldFile(), null, 
				"language/$language/tasks/gui/donotshowworld");
		} else {
			loadIntoEditor(worldEditor, worldEditorIoToolbar,
				null, ws.getWorld(), 
				"language/$language/tasks/gui/donotshowworld");
		}
	}
	
	public World loadWorld(String worldFileName) throws Exception {
		return (World) worldEditor.create(
		   getClass().getResourceAsStream(worldFileName));
	}
	
	public boolean facadesSet() {
		// Checks one facade only; setFacades() sets all three together.
		return (worldEditorFacade != null);
	}
	
	// --- event firing ---	
	
	/**
	* Fires a startingTask() event to all registered listeners.
	* @see startingTask().
	*/
	protected void fireStartingTask(TaskInterface ti) {
		// Listeners are notified in registration order.
		for (int i = 0; i < listeners.size(); i++) {
			((TaskControllerListener) listeners.get(i)).startingTask(
				ti);
		}
	}
	
	/**
	* Fires a startingTestCase() event to all registered listeners.
	* @see startingTestCase().
	*/
	protected void fireStartingTestCase(TestCaseInterface tci) {
		for (int i = 0; i < listeners.size(); i++) {
			((TaskControllerListener) listeners.get(i)).startingTestCase(
				tci);
		}
	}
	
	/**
	* Fires a finishedTestCase() event to all registered listeners.
	* @see finishedTestCase().
	*/
	protected void fireFinishedTestCase(TestCaseInterface tci) {
		for (int i = 0; i < listeners.size(); i++) {
			((TaskControllerListener) listeners.get(i)).finishedTestCase(
				tci);
		}
	}
	
	/**
	* Fires a finishedTask() event to all registered listeners.
	* @see finishedTask().
	*/
	protected void fireFinishedTask(TaskInterface ti) {
		for (int i = 0; i < listeners.size(); i++) {
			((TaskControllerListener) listeners.get(i)).finishedTask(
				ti);
		}
	}
}

package ch.quadetia.kapps.tasks;

import ch.quadetia.kapps.KaraGuiFactory;
import ch.quadetia.util.Configuration;
import ch.quadetia.util.ExceptionActionListener;
import ch.quadetia.util.GuiFactory;
import ch.quadetia.util.gui.FrameChangeListener;
import ch.quadetia.util.gui.HTMLEditorPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.event.MouseInputAdapter;

/**
 * <p>Präsentiert die Liste von möglichen Aufgaben dem Benutzer.
 * Präsentiert für die ausgewählte Aufgabe den entsprechenden Panel.</p>
 *
 */
public class TaskControllerFrame extends JFrame {
	
	/** The TaskController to use.*/
	protected TaskControllerInterface taskController;
	/** The currently selected task.*/
	protected TaskInterface currentTask;
	/** The array of all tasks.*/
	protected TaskInterface allTasks[];
	/** The combo box to show all the available tasks.*/
	protected JComboBox tasksComboBox;
	/** 
	* The task panels, one entry for every task; an entry is null until
	* the panel of that task is shown for the first time.
	*/
	protected JTabbedPane taskPanels[];
	/** The currently showing task panel.*/
	protected JTabbedPane currentTaskPanel;
	/** The listener for configuration changes.*/
	protected FrameChangeListener configChangeListener;
	/**
	* Listener for pressing the "X"-button for closing this frame.
	*/
	protected WindowListener windowCloseListener = new WindowAdapter() {
		public void windowClosing(WindowEvent e) {
			try {
				// Closing the window stops any running test, so the frame does not stay blocked
				// waiting for a run nobody sees.
				taskController.stopTesting();
			} catch (Exception ex) {
				/* Errors while stopping are ignored.*/
			}
		}
	};

	/**
	* A listener that listens to all changes of selection in the combo box
	* that presents the available tasks to the user.
	*/
	protected ItemListener taskSelectionListener = new ItemListener() {
		// Called for deselection and then for selection; a TaskItem shows its panel, a separator
		// string removes the shown one, so the end state follows the newly selected item.
		public void itemStateChanged(ItemEvent ie) {
			/* Check if there realy is a task item.*/
			if (!(ie.getItem() instanceof String)) {
				/* Get the clicked item.*/
				TaskItem ti = (TaskItem) ie.getItem();
				/* Get the task.*/
				int currentIndex = ti.index;
				currentTask = allTasks[currentIndex];
					
				/* 
				* Create and show the new panel, remove the 
				* old one.
				*/
				initializeTaskPanel(currentTask);
			} else {
				getContentPane().remove(currentTaskPanel);
			}
		}
	};
	/** 
	* Blocks mouse input to the application frame (except for sliders) and
	* disables the task selection while a task is being tested.
	*/
	protected TaskControllerListener tcListener = new TaskControllerListener.Adapter() {
		
		// Tracks the current state so the glass pane listeners are added and removed only once.
		protected boolean isEditable = true;
		// Fetched when this listener is created with the frame, before the constructor body runs.
		protected JFrame applicationFrame =
			 KaraGuiFactory.getInstance().getApplicationFrame();
		protected MouseInputAdapter dummyMouse =
			new MouseInputAdapter() {
				protected MouseEvent translateEvent(
					MouseEvent evt, Component c
				) {
					// Offset of c inside the content pane: slider at screen x 300, content pane at
					// x 100 gives offx 200, so a click at x 250 becomes x 50 in slider
					// coordinates.
					int offx = c.getLocationOnScreen().x - 
							applicationFrame.getContentPane().
						 getLocationOnScreen().x;
						int offy = c.getLocationOnScreen().y - 
								 applicationFrame.
								 getContentPane().getLocationOnScreen().y;
					return new MouseEvent(
						c, evt.getID(), evt.getWhen(), evt.getModifiers(),
						evt.getX() - offx, evt.getY() - offy,
						evt.getClickCount(), evt.isPopupTrigger()
					);
				}
				
				// Only a JSlider under the pointer gets the event; everything else under the glass
				// pane stays unreachable while testing.
				protected void forwardToSliderOnly(
					MouseEvent evt, boolean reportForbid
				) {
					Component c = applicationFrame.getContentPane().
						findComponentAt(evt.getPoint());
					if (c instanceof JSlider) {
						c.dispatchEvent(translateEvent(evt, c));
					} else {
						// Only presses and clicks raise the warning; moves, drags and enter/exit
						// are silently dropped.
						if (reportForbid) {
							ExceptionActionListener.reportException(
								applicationFrame,
								Configuration.getInstance().getString(
									"language/$language/tasks/gui/donotmodifytitle"),
									new Exception(Configuration.getInstance().getString(
										"language/$language/tasks/gui/donotmodify"))
							);
						}
					}
				}
				public void mouseClicked(MouseEvent evt) {
					forwardToSliderOnly(evt, true);
				}
				public void mouseEntered(MouseEvent evt) {
					forwardToSliderOnly(evt, false);
				}
				public void mouseExited(MouseEvent evt) {
					forwardToSliderOnly(evt, false);
				}
				public void mouseDragged(MouseEvent evt) {
					forwardToSliderOnly(evt, false);
				}
				public void mouseMoved(MouseEvent evt) {
					forwardToSliderOnly(evt, false);
				}
				public void mousePressed(MouseEvent evt) {
					forwardToSliderOnly(evt, true);
				}
				public void mouseReleased(MouseEvent evt) {
					forwardToSliderOnly(evt, false);
				}
			};
		
		/**
		* Blocks or unblocks mouse input to the application frame by means
		* of its glass pane; while blocked, only sliders receive events.
		*/
		protected void setEditable(boolean editable) { 
			Component glasspane = applicationFrame.getGlassPane();
			// A visible glass pane with mouse listeners catches all mouse input to the frame; it
			// is shown only after the listeners are in place.
			if (!editable && isEditable) {
				glasspane.addMouseListener(dummyMouse);
				glasspane.addMouseMotionListener(dummyMouse);
				glasspane.setVisible(true);
			} else if (editable && !isEditable) {
				glasspane.setVisible(false);
				glasspane.removeMouseListener(dummyMouse);
				glasspane.removeMouseMotionListener(dummyMouse);
			}
			isEditable = editable;
		}
		public void startingTask(TaskInterface ti) {
			setEditable(false);
			// Prevents switching tasks while one is being tested; finishedTask() enables it again.
			tasksComboBox.setEnabled(false);
		}
		
  	  	public void finishedTask(TaskInterface ti) {
		 	setEditable(true);
			tasksComboBox.setEnabled(true);
		}
	};
	
	/**
	* Creates a new TaskControllerFrame with the given TaskController.
	* @param tc the TaskController to use for performing the test cases 
	*	correctly
	*/
	public TaskControllerFrame(
		TaskControllerInterface tc
	) {
		// Registered before anything else, so closing always reaches stopTesting().
		addWindowListener(windowCloseListener);
		
		KaraGuiFactory.getInstance().createKaraFrameUi(this, "language/$language/tasks/gui/frametitle");
		setSize(Configuration.getInstance().getInt("tasksframe/width"),
			  Configuration.getInstance().getInt("tasksframe/height"));
			  
		KaraGuiFactory.positionFrame(this, 1, 0.5f);
		
		this.taskController = tc;
		tc.addTcListener(tcListener);

		allTasks = tc.getTasks();
		// Requires tc to be initialized with at least one task; the first task is shown at start
		// even if it is a separator.
		currentTask = allTasks[0];
		
		JPanel mainPanel = (JPanel)getContentPane();
		
		/* Create the combo box with all the tasks.*/
		tasksComboBox = new JComboBox();
		// One slot per task, separators included, indexed like allTasks; slots stay null until
		// first shown.
		taskPanels = new JTabbedPane[allTasks.length];
		
		mainPanel.setLayout(new BorderLayout());
		tasksComboBox.setBorder(BorderFactory.createEmptyBorder(4, 4, 10, 4));
		mainPanel.add(tasksComboBox,
			BorderLayout.NORTH);
		
		// Shown before the combo box is filled, so no selection event is involved.
		initializeTaskPanel(currentTask);

		// Each task adds exactly one item, so combo index equals the allTasks index.
		for (int i=0; i<allTasks.length; i++) {
			if (!(allTasks[i] instanceof DummyTask)) {
				/* add a new selection item to the combo-box*/
				TaskItem ti = new TaskItem(i);
				ti.setText(Configuration.getInstance().getString(allTasks[i].getTaskTitleKey()));

				tasksComboBox.addItem(ti);
			} else {
				/* Add a dummy separator because the task-list contains _separator_.*/
				tasksComboBox.addItem(
					"------------------------------------------------------------------------------------------------------------------------");
			}
		}
		/*
		* Add the listener only after filling the combo box, so that the
		* automatic selection of the first item fires no event.
		*/
		tasksComboBox.addItemListener(taskSelectionListener);
	}
	
	/**
	* Returns the TaskController that is used for this TaskControlleFrame.
	*/
	public TaskControllerInterface getTaskController() {
		return taskController;
	}
	
	// --- helper methods
	/**
	* Returns the index of the given TaskInterface in the allTasks-
	* array.
	*/
	protected int getTaskIndex(TaskInterface ti) {
		// Compares by identity; -1 for an unknown task would make initializeTaskPanel() fail on
		// the array access.
		for (int i = 0; i < allTasks.length; i++) {
			if (allTasks[i] == ti) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	* Checks whether the given task has been initialized.
	* If so, this panel is simply shown. If not, a completely new instance of
	* JTabbedPane is created, the accompanying task is initialized and the
	* newly created panel is shown.
	*/
	protected void initializeTaskPanel(TaskInterface ti) {
		/* First get the index of ti.*/
		int currentIndex = getTaskIndex(ti);
		/* Check if there's already taskPanel created for it.*/
		if (taskPanels[currentIndex] == null) {
			/* initialize the task.*/
			taskPanels[currentIndex] = new JTabbedPane();
			GuiFactory.getInstance().addUiSwitchListener(taskPanels[currentIndex]);
			/* Create the task text panel.*/
			JScrollPane panel = new JScrollPane(new HTMLEditorPane(ti.getTaskTextKey()));
			taskPanels[currentIndex].addTab(Configuration.getInstance().getString(
				"language/$language/tasks/gui/tasktexttitle"),
				panel);
			/*
				* Create a test cases panel if available,
				* otherwise create a worlds panel.
			*/
			if (ti.getTestCases().length > 0) {
				// Test cases take priority; a task with both test cases and worlds gets only the
				// test cases tab.
				taskPanels[currentIndex].addTab(Configuration.getInstance().
					getString("language/$language/tasks/gui/testcasestitle"), 
					new TestCasesPanel(taskController, ti));
			} else if (ti.getWorldResources().length > 0) {
				taskPanels[currentIndex].addTab(Configuration.getInstance().
					getString("language/$language/tasks/gui/worldstitle"), 
					new WorldsPanel(taskController, ti));
			}
			/* 
			* If enabled in the configuration, add a panel for every
			* program resource.
			*/
			String showPrograms = Configuration.getInstance().getString(
				"tasks/showprograms");
			
			// Program tabs appear only when "tasks/showprograms" is "yes" in any letter case.
			if ((ti.getProgramResources().length > 0) 
				&& showPrograms.equalsIgnoreCase("yes")) {
				ProgramResource ps[] = ti.getProgramResources();
				for (int i=0; i<ps.length; i++) {
					taskPanels[currentIndex].addTab(Configuration.getInstance().
						getString(ps[i].getNameKey()), 
						new ProgramPanel(taskController, ps[i]));
				}
			}
		}
	
		/* Remove the currently shown task panel, if any.*/
		if (currentTaskPanel != null) {
			getContentPane().remove(currentTaskPanel);
		}

		/* Add the now initialized panel and make it visible.*/
		currentTaskPanel = taskPanels[currentIndex];
		// Switching tasks always reopens the first tab, the task text.
		currentTaskPanel.setSelectedIndex(0);
		currentTaskPanel.validate();
		getContentPane().add(
			currentTaskPanel, BorderLayout.CENTER);
		// The content pane is validated after the add so the new panel is laid out before
		// repainting.
		getContentPane().validate();
		repaint();
	}
	
	// --- private classes
	
	/**
	* An item of the task combo box. It shows the language-dependent title
	* of a task and stores the task's index into the allTasks array, so that
	* the selected task is immediately available to selection events.
	*/
	static protected class TaskItem {
		/** The index of the task in the allTasks array.*/
		protected int index;
		/** The text of the taskitem.*/
		protected String text;
	
		/** 
		* Creates a new TaskItem for the task at the given index.
		* @param index the index into the allTasks array.
		*/
		public TaskItem(int index) {
			this.index = index;
		}
	
		/** Sets the visible text of the task item.*/
		public void setText(String text) {
			this.text = text;
		}
	
		/** Returns the visible text of the task item.*/
		public String toString() {
			// JComboBox shows this text; it is null until setText() is called.
			return text;
		}
	}
}

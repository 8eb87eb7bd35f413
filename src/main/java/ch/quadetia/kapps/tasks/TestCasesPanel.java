package ch.quadetia.kapps.tasks;

import ch.quadetia.util.Configuration;
import ch.quadetia.util.ExceptionActionListener;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The test cases of a task, each with its result and a button that shows its world, and a button
 * that tests the task on its own thread, so the interpreter can be watched.
 */
public class TestCasesPanel extends JPanel {

	protected TaskControllerInterface taskController;
	protected TaskInterface task;
	protected TestCaseInterface[] testCases;
	/** The result of each test case, indexed like testCases. */
	protected JLabel[] results;

	public TestCasesPanel(TaskControllerInterface tc, TaskInterface task) {
		this.taskController = tc;
		this.task = task;
		Configuration config = Configuration.getInstance();
		testCases = task.getTestCases();
		results = new JLabel[testCases.length];

		JPanel casesPanel = new JPanel(new GridLayout(testCases.length, 3, 10, 5));
		for (int i = 0; i < testCases.length; i++) {
			casesPanel.add(new JLabel(config.getFormatString("language/$language/tasks/gui/testcase", new String[] {"" + (i + 1)})));
			casesPanel.add(results[i] = new JLabel(""));
			final WorldResource world = (WorldResource) testCases[i];
			JButton showButton = new JButton(config.getString("language/$language/tasks/gui/showworld"));
			showButton.addActionListener(new ExceptionActionListener() {
				public void action(ActionEvent e) throws Exception {
					taskController.showWorld(world);
				}
			});
			casesPanel.add(showButton);
		}

		JButton testButton = new JButton(config.getString("language/$language/tasks/gui/testtask"));
		// Tests off the event thread, so the run can be watched; a failure is reported at its end.
		testButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new Thread("test task") {
					public void run() {
						try {
							taskController.testTask(TestCasesPanel.this.task);
						} catch (Exception ex) {
							ExceptionActionListener.reportException(TestCasesPanel.this, "", ex);
						}
					}
				}.start();
			}
		});

		setLayout(new BorderLayout());
		JPanel north = new JPanel(new BorderLayout());
		north.add(casesPanel, BorderLayout.NORTH);
		add(north, BorderLayout.CENTER);
		add(testButton, BorderLayout.SOUTH);
		tc.addTcListener(tcListener);
	}

	protected int indexOf(TestCaseInterface tci) {
		for (int i = 0; i < testCases.length; i++) {
			if (testCases[i] == tci) return i;
		}
		return -1;
	}

	protected void setResult(final int index, final String key) {
		if (index < 0) return;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				results[index].setText((key == null) ? "" : Configuration.getInstance().getString(key));
			}
		});
	}

	/** Shows the result of each test case of this panel's task. */
	protected TaskControllerListener tcListener = new TaskControllerListener.Adapter() {
		public void startingTask(TaskInterface ti) {
			if (ti != task) return;
			for (int i = 0; i < testCases.length; i++) setResult(i, null);
		}

		public void startingTestCase(TestCaseInterface tci) {
			setResult(indexOf(tci), "language/$language/tasks/gui/running");
		}

		public void finishedTestCase(TestCaseInterface tci) {
			boolean passed;
			try {
				passed = tci.testPassed(taskController.getCurrentWorld());
			} catch (Exception e) {
				passed = false;
			}
			setResult(indexOf(tci), passed ? "language/$language/tasks/gui/passed" : "language/$language/tasks/gui/failed");
		}
	};
}

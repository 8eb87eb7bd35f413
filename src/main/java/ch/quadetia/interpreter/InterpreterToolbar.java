package ch.quadetia.interpreter;

import ch.quadetia.util.Configuration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JSlider;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The buttons play and stop of an interpreter and a slider for its speed. The buttons follow the
 * interpreter's state unless updating is stopped.
 */
public class InterpreterToolbar extends JToolBar {

	protected AbstractInterpreter interpreter;
	protected JButton playButton;
	protected JButton stopButton;
	protected JSlider speedSlider;
	protected boolean updatingButtonsState = true;

	public InterpreterToolbar(AbstractInterpreter interpreter) {
		this.interpreter = interpreter;
		setFloatable(false);
		playButton = new JButton(Configuration.getInstance().getString("language/$language/interpreter/play"));
		playButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				InterpreterToolbar.this.interpreter.play();
			}
		});
		stopButton = new JButton(Configuration.getInstance().getString("language/$language/interpreter/stop"));
		stopButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				InterpreterToolbar.this.interpreter.stop();
			}
		});
		// 0 is the slowest speed, a second a step; 100 runs the steps without a pause.
		speedSlider = new JSlider(0, 100, 50);
		speedSlider.setToolTipText(Configuration.getInstance().getString("language/$language/interpreter/speed"));
		speedSlider.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				updateDelay();
			}
		});
		updateDelay();
		interpreter.addInterpreterListener(new InterpreterListener() {
			public void interpreterStateChanged(RunnableInterface source, RunnableInterface.State newState) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						if (updatingButtonsState) resetButtons();
					}
				});
			}
		});
		add(playButton);
		add(stopButton);
		add(speedSlider);
		resetButtons();
	}

	/**
	 * Sets the interpreter's delay from the speed slider.
	 */
	protected void updateDelay() {
		interpreter.setDelay(10 * (100 - speedSlider.getValue()));
	}

	public void disableAllButtons() {
		playButton.setEnabled(false);
		stopButton.setEnabled(false);
	}

	/**
	 * Enables play while the interpreter is idle and stop while it runs.
	 */
	public void resetButtons() {
		boolean idle = interpreter.getState() == RunnableInterface.State.IDLE;
		playButton.setEnabled(idle);
		stopButton.setEnabled(!idle);
	}

	public void stopUpdatingButtonsState() {
		updatingButtonsState = false;
	}

	public void startUpdatingButtonsState() {
		updatingButtonsState = true;
	}
}

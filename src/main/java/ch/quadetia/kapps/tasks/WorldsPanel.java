/*
 * Builds a left-aligned row of buttons, one for each world resource the task returns. Each button
 * is numbered in a localized label, and pressing it passes its resource to the task controller's
 * showWorld inside an ExceptionActionListener.
 */
package ch.quadetia.kapps.tasks;

import ch.quadetia.util.Configuration;
import ch.quadetia.util.ExceptionActionListener;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * A button for each world of a task, which shows that world in the world editor.
 */
public class WorldsPanel extends JPanel {

	public WorldsPanel(final TaskControllerInterface tc, TaskInterface task) {
		setLayout(new FlowLayout(FlowLayout.LEFT));
		WorldResource[] worlds = task.getWorldResources();
		for (int i = 0; i < worlds.length; i++) {
			// Each button's listener captures its own final resource, not the loop index.
			final WorldResource world = worlds[i];
			// The label counts from 1, so worlds[0] is shown as world 1.
			JButton b = new JButton(Configuration.getInstance().getFormatString(
				"language/$language/tasks/gui/world", new String[] {"" + (i + 1)}));
			b.addActionListener(new ExceptionActionListener() {
				public void action(ActionEvent e) throws Exception {
					tc.showWorld(world);
				}
			});
			add(b);
		}
	}
}

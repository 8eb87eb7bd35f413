/*
 * Exercises two GUI paths of the program. The first test runs Kapps.chooseModel on a second
 * thread, which blocks while a diagram waits in the frame, and drives that diagram with synthetic
 * mouse events: a press and release in different areas chooses nothing, and both in the kara area
 * return "kara" and empty the frame. The second test sets the Metal theme through GuiFactory and
 * then through the settings panel's combo box. It checks that a registered panel follows each
 * change.
 */
package ch.quadetia.kapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ch.quadetia.util.GuiFactory;
import ch.quadetia.util.gui.SommerSkyMetalTheme;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Arrays;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class KappsTest {

	/**
	 * Written by the chooser thread; the join calls before the asserts make the write visible
	 * here.
	 */
	protected String chosen;

	protected void click(Component c, int id, int x, int y) {
		// dispatchEvent delivers the left-button event straight to the component's listeners on
		// the calling thread, with one click and no popup trigger.
		c.dispatchEvent(new MouseEvent(c, id, 0, InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
	}

	@Test
	public void testModelChoice() throws Exception {
		final JFrame frame = new JFrame();
		frame.setVisible(true);
		Thread chooser = new Thread() {
			public void run() {
				chosen = Kapps.chooseModel(frame.getContentPane());
			}
		};
		chooser.start();
		// The diagram is in the frame once the chooser waits in execute().
		while ((chooser.getState() != Thread.State.WAITING)
			|| (Arrays.toString(chooser.getStackTrace()).indexOf("KaraModelDialog.execute") < 0)) Thread.sleep(10);
		frame.pack();
		// The test expects the diagram as the content pane's second child once the dialog has
		// added it.
		Component diagram = frame.getContentPane().getComponent(1);
		// The image is taken as 440 by 300 pixels, centred in the diagram as ImageMapLabel
		// assumes; for a diagram 500 wide, x0 = 30.
		int x0 = (diagram.getWidth() - 440) / 2;
		int y0 = (diagram.getHeight() - 300) / 2;

		// Pressed on kara, released on legokara: nothing is chosen.
		click(diagram, MouseEvent.MOUSE_PRESSED, x0 + 100, y0 + 50);
		click(diagram, MouseEvent.MOUSE_RELEASED, x0 + 350, y0 + 250);
		// join waits at most 300 ms, so a live thread shows that the mismatched press and release
		// ended nothing.
		chooser.join(300);
		assertTrue(chooser.isAlive());

		click(diagram, MouseEvent.MOUSE_PRESSED, x0 + 100, y0 + 50);
		click(diagram, MouseEvent.MOUSE_RELEASED, x0 + 110, y0 + 60);
		chooser.join(5000);
		assertEquals("kara", chosen);
		assertEquals(0, frame.getContentPane().getComponentCount());
		frame.dispose();
	}

	@Test
	public void testThemeSwitch() throws Exception {
		// Sets a known theme first, because the look and feel set by earlier tests stays
		// installed.
		GuiFactory.getInstance().setTheme(new SommerSkyMetalTheme());
		JPanel registered = new JPanel();
		GuiFactory.getInstance().addUiSwitchListener(registered);
		assertEquals(new Color(173, 206, 222), registered.getBackground());

		final JPanel settings = Kapps.createSettingsPanel(new JComponent[] {null});
		// As a user's choice, on the event thread, which also updates the other tests' frames.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				((JComboBox) settings.getComponent(0)).setSelectedIndex(1);
			}
		});
		// 204, 230, 204 is GreenMetalTheme's third secondary colour, so index 1 must install that
		// theme and update the registered panel's tree.
		assertEquals(new Color(204, 230, 204), registered.getBackground());
	}
}

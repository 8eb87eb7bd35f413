/*
 * Builds the whole world editor module in its constructor and hands out its parts through getters.
 * The constructor registers every world object with Konfig first, then creates the WorldEditor,
 * the file toolbar, one button for each Kara command and the picture button. It then lays out the
 * palette and trash beside a scrolling WorldView inside one DndPanel. The interpreter and
 * scheduler listeners it returns keep the command buttons and the painted world in step with a
 * running program.
 */
package ch.quadetia.kapps.world.editor;

import ch.quadetia.editor.EditorInterface;
import ch.quadetia.editor.EditorIoToolbar;
import ch.quadetia.editor.ExampleFileFilter;
import ch.quadetia.interpreter.InterpreterListener;
import ch.quadetia.interpreter.RunnableInterface;
import ch.quadetia.interpreter.SchedulerListener;
import ch.quadetia.kapps.KaraEditorUiFactory;
import ch.quadetia.kapps.Konfig;
import ch.quadetia.kapps.WorldEditorFacadeInterface;
import ch.quadetia.kapps.actorfsm.CommandTypeInterface;
import ch.quadetia.kapps.world.WorldObject;
import ch.quadetia.util.Configuration;
import ch.quadetia.util.ExceptionActionListener;
import ch.quadetia.util.gui.ImageOutputter;
import ch.quadetia.util.gui.JGridPanel;
import ch.quadetia.util.gui.dndpanel.DndPanel;
import ch.quadetia.util.gui.dndpanel.LightweightDragDrop;
import ch.quadetia.util.gui.dndpanel.TrashLabel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

/**
 * The world editor module: the world view with the object palette and the trash in one DndPanel,
 * Kara's command buttons, the picture button and the editor's file buttons.
 */
public class WorldEditorFacade implements WorldEditorFacadeInterface {

	protected WorldEditor worldEditor;
	protected EditorIoToolbar ioToolbar;
	protected JToolBar commandToolbar;
	protected JToolBar worldEditorToolbar;
	protected JPanel westPanel;
	protected JPanel northPanel;
	protected DndPanel worldEditorGui;

	public WorldEditorFacade() {
		Configuration config = Configuration.getInstance();
		// Registers the world objects, so that their GUI ids index their icons.
		Konfig.createInstance();
		// Each icon is read from icons/world/ plus the object's name, for example
		// icons/world/tree. PaletteLabel and WorldView later read these icons through
		// getClientProperty("imageicon") and Konfig.getWorldImages().
		for (int i = 0; i < WorldObject.ALL.length; i++) {
			Konfig.addWorldObject(WorldObject.ALL[i]);
			Konfig.addWorldImage(WorldObject.ALL[i], config.getImageIcon("icons/world/" + WorldObject.ALL[i].getName()));
		}

		// Comes after registration, because the editor builds its WorldView, which paints with
		// Konfig's images.
		worldEditor = new WorldEditor();
		ioToolbar = new EditorIoToolbar(worldEditor, new KaraEditorUiFactory(new JFileChooser(),
			new ExampleFileFilter("world", config.getString("language/$language/world/files"))), "world");

		commandToolbar = new JToolBar();
		commandToolbar.setFloatable(false);
		// The commands come from the editor's KaraType through a Kara made only for this, and
		// getCommands returns a copy of the array.
		CommandTypeInterface[] commands = worldEditor.getKara().getActorType().getCommands();
		for (int i = 0; i < commands.length; i++) {
			final CommandTypeInterface command = commands[i];
			// The label key ends in the command name, for example kara/commands/move.
			JButton b = new JButton(config.getString("language/$language/kara/commands/" + command.getName()));
			b.addActionListener(new ExceptionActionListener() {
				public void action(ActionEvent e) throws Exception {
					try {
						// A new Kara is taken on each press, bound to the world the editor holds
						// at that moment, so a newly loaded or new world is the one changed.
						worldEditor.getKara().execute(command);
					} finally {
						// Repaints even when a move into a tree throws, and the exception then
						// goes on to ExceptionActionListener.
						worldEditor.getWorldView().repaint();
					}
				}
			});
			commandToolbar.add(b);
		}

		worldEditorToolbar = new JToolBar();
		worldEditorToolbar.setFloatable(false);
		JButton pictureButton = new JButton(config.getString("language/$language/world/picture"));
		pictureButton.addActionListener(new ExceptionActionListener() {
			public void action(ActionEvent e) throws Exception {
				// createImage paints at zoom factor 1, whatever zoom the view shows.
				ImageOutputter.generateJPEG(worldEditor.getWorldView().createImage(), worldEditorGui);
			}
		});
		worldEditorToolbar.add(pictureButton);

		northPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		northPanel.add(ioToolbar);
		northPanel.add(worldEditorToolbar);
		northPanel.add(commandToolbar);

		WorldObject[] objects = WorldObject.ALL;
		JGridPanel palette = new JGridPanel(true, 2, objects.length);
		for (int i = 0; i < objects.length; i++) {
			// The palette follows WorldObject.ALL: tree, leaf, then Kara facing north, east, south
			// and west.
			palette.add(new PaletteLabel(objects[i]));
		}
		// A tree or leaf dragged from the world onto the trash is removed by
		// WorldView.draggingFinished; World.remove ignores Kara, so Kara stays.
		TrashLabel trash = new TrashLabel();
		trash.setIcon(config.getImageIcon("icons/trash"));
		westPanel = new JPanel();
		westPanel.setLayout(new BoxLayout(westPanel, BoxLayout.Y_AXIS));
		westPanel.add(palette);
		westPanel.add(trash);

		worldEditorGui = new DndPanel();
		worldEditorGui.setLayout(new BorderLayout());
		worldEditorGui.add(westPanel, BorderLayout.WEST);
		// Inside the scroll pane, the view's parent is the viewport, which WorldView's fit-size
		// methods measure.
		worldEditorGui.add(new JScrollPane(worldEditor.getWorldView()), BorderLayout.CENTER);
		worldEditorGui.addThisMouseInputListenerToChildren();
	}

	public void initialize() {
	}

	public JComponent getWorldEditorGui() {
		return worldEditorGui;
	}

	public JComponent getActorCommandToolbar() {
		return commandToolbar;
	}

	public JComponent getWorldEditorToolbar() {
		return worldEditorToolbar;
	}

	public EditorIoToolbar getWorldEditorIoToolbar() {
		return ioToolbar;
	}

	public EditorInterface getWorldEditor() {
		return worldEditor;
	}

	public JComponent getConfigGui() {
		return null;
	}

	/**
	 * Kara's command buttons are disabled while a program runs.
	 */
	public InterpreterListener[] getInterpreterListeners() {
		return new InterpreterListener[] {new InterpreterListener() {
			public void interpreterStateChanged(RunnableInterface source, final RunnableInterface.State newState) {
				// invokeLater moves the change onto the Swing event thread, whichever thread
				// reports the new state.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						for (int i = 0; i < commandToolbar.getComponentCount(); i++) {
							// Only IDLE enables the buttons; every other state disables them.
							commandToolbar.getComponent(i).setEnabled(newState == RunnableInterface.State.IDLE);
						}
					}
				});
			}
		}};
	}

	/**
	 * The world is painted again after each step.
	 */
	public SchedulerListener[] getSchedulerListeners() {
		return new SchedulerListener[] {new SchedulerListener() {
			public void stepDone(RunnableInterface source) {
				// repaint only queues a request, so Swing may merge the requests of quick steps
				// into one paint.
				worldEditor.getWorldView().repaint();
			}
		}};
	}

	public JComponent getNorthPanel() {
		return northPanel;
	}

	public JComponent getWestPanel() {
		return westPanel;
	}

	/**
	 * An object of the palette: it can be dragged onto the world, and takes no drops.
	 */
	protected static class PaletteLabel extends JLabel implements LightweightDragDrop {
		protected WorldObject object;

		public PaletteLabel(WorldObject object) {
			super((ImageIcon) object.getClientProperty("imageicon"));
			this.object = object;
		}

		public Object acceptsDrag(MouseEvent e) {
			// Hands out the shared instance of its kind; a world keeps only flags and Kara's
			// position, so one instance serves every cell.
			return object;
		}

		public boolean acceptsDrop(MouseEvent e, Object obj) {
			// An object dragged back onto the palette is not taken.
			return false;
		}

		public void dropTransferObject(MouseEvent e, Object obj) {
		}

		public void draggingFinished(MouseEvent e, Object obj, boolean succeeded) {
		}

		public BufferedImage getDragImage(Object obj) {
			// The icon at its own size, not scaled by the view's zoom.
			return WorldView.createDragImage(object);
		}
	}
}

package ch.quadetia.kapps.world.editor;

import ch.quadetia.editor.AbstractEditor;
import ch.quadetia.kapps.world.Kara;
import ch.quadetia.kapps.world.KaraType;
import ch.quadetia.kapps.world.World;
import ch.quadetia.util.StreamStringReader;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * The editor of a World, shown and edited in its WorldView.
 */
public class WorldEditor extends AbstractEditor {

	protected World world;
	protected boolean modified;
	protected WorldView worldView;
	/** The one type of Kara, shared by every world's Kara. */
	protected KaraType karaType = new KaraType();

	public WorldEditor() {
		super();
		world = createNewWorld();
		worldView = new WorldView(this);
	}

	protected World createNewWorld() {
		return new World(10, 8);
	}

	public WorldView getWorldView() {
		return worldView;
	}

	/**
	 * The Kara of the current world.
	 */
	public Kara getKara() {
		return new Kara(world, karaType);
	}

	public Object getContent() {
		return world;
	}

	public Object create(InputStream in) throws Exception {
		return World.read(StreamStringReader.readString(in));
	}

	protected void doSave(OutputStream o) throws Exception {
		o.write(world.write().getBytes("UTF-8"));
	}

	protected void doSetContent(Object o) {
		world = (World) o;
		worldView.revalidate();
		worldView.repaint();
	}

	protected void doNewFile() {
		doSetContent(createNewWorld());
	}

	public boolean isModified() {
		return modified;
	}

	public void resetModified() {
		modified = false;
	}

	/**
	 * Marks the world modified after an edit in the view, and tells the listeners.
	 */
	public void setModified() {
		modified = true;
		listenerSupport.fireModifiedContent();
		worldView.repaint();
	}
}

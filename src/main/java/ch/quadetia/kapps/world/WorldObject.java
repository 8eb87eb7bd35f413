package ch.quadetia.kapps.world;

import ch.quadetia.util.gui.dndpanel.TrashableInterface;

import java.util.Hashtable;

/**
 * The kinds of objects of the world: trees, leaves and Kara facing each direction. Each kind has
 * one instance, which the world view paints and drags.
 */
public class WorldObject implements WorldObjectInterface {

	public static final WorldObject TREE = new RemovableWorldObject("tree");
	public static final WorldObject LEAF = new RemovableWorldObject("leaf");
	/** Kara facing north, east, south and west, indexed by World's directions. */
	public static final WorldObject[] KARA = {
		new WorldObject("karanorth"), new WorldObject("karaeast"),
		new WorldObject("karasouth"), new WorldObject("karawest")};
	/** All kinds, in the order of the palette. */
	public static final WorldObject[] ALL = {TREE, LEAF, KARA[0], KARA[1], KARA[2], KARA[3]};

	/** Names the icon of the kind, icons/world/<name>. */
	protected String name;
	protected int guiID;
	protected Hashtable clientProperties = new Hashtable();

	protected WorldObject(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setGUIID(int id) {
		guiID = id;
	}

	public int getGUIID() {
		return guiID;
	}

	public void setClientProperty(String key, Object value) {
		clientProperties.put(key, value);
	}

	public Object getClientProperty(String key) {
		return clientProperties.get(key);
	}

	/**
	 * Trees and leaves may be dropped on the trash; Kara may not.
	 */
	protected static class RemovableWorldObject extends WorldObject implements TrashableInterface {
		protected RemovableWorldObject(String name) {
			super(name);
		}
	}
}

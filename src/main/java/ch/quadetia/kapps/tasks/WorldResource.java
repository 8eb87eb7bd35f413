package ch.quadetia.kapps.tasks;

import ch.quadetia.kapps.world.World;

/**
 * A world that a task shows in the world editor: a world resource file, or else a World.
 */
public interface WorldResource {

	/**
	 * The resource path of the world file, or null.
	 */
	public String getWorldFile();

	public World getWorld();
}

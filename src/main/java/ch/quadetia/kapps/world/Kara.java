package ch.quadetia.kapps.world;

import ch.quadetia.kapps.actorfsm.ActorInterface;
import ch.quadetia.kapps.actorfsm.ActorTypeInterface;
import ch.quadetia.kapps.actorfsm.CommandException;
import ch.quadetia.kapps.actorfsm.CommandTypeInterface;
import ch.quadetia.kapps.actorfsm.SensorTypeInterface;
import ch.quadetia.util.Configuration;

import javax.swing.ImageIcon;

/**
 * Kara, the actor of a world: it moves and turns, and its sensors see the trees around it and
 * the leaf under it.
 */
public class Kara implements ActorInterface {

	protected World world;
	protected KaraType type;

	public Kara(World world, KaraType type) {
		this.world = world;
		this.type = type;
	}

	public ActorTypeInterface getActorType() {
		return type;
	}

	/**
	 * Runs move, turnLeft or turnRight. Moving into a tree is refused.
	 */
	public void execute(CommandTypeInterface command) throws CommandException {
		int d = world.getKaraDirection();
		if (command.getName().equals("move")) {
			if (isTree(d)) {
				throw new CommandException(command, new Exception(
					Configuration.getInstance().getString("language/$language/kara/treeahead")), this);
			}
			world.setKara(world.nextX(world.getKaraX(), d), world.nextY(world.getKaraY(), d), d);
		} else if (command.getName().equals("turnLeft")) {
			world.setKara(world.getKaraX(), world.getKaraY(), (d + 3) % 4);
		} else if (command.getName().equals("turnRight")) {
			world.setKara(world.getKaraX(), world.getKaraY(), (d + 1) % 4);
		}
	}

	public boolean getValue(SensorTypeInterface sensor) {
		return sensor.evaluate(this);
	}

	/**
	 * True if the cell next to Kara in the direction holds a tree.
	 */
	public boolean isTree(int direction) {
		return world.isTree(world.nextX(world.getKaraX(), direction), world.nextY(world.getKaraY(), direction));
	}

	public boolean isOnLeaf() {
		return world.isLeaf(world.getKaraX(), world.getKaraY());
	}

	public int getDirection() {
		return world.getKaraDirection();
	}

	/**
	 * The icon of Kara facing its direction, as Konfig registered it.
	 */
	public ImageIcon getIcon() {
		return (ImageIcon) WorldObject.KARA[world.getKaraDirection()].getClientProperty("imageicon");
	}

	public String getName() {
		return "Kara";
	}
}

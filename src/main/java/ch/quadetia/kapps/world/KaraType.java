package ch.quadetia.kapps.world;

import ch.quadetia.kapps.actorfsm.ActorTypeInterface;
import ch.quadetia.kapps.actorfsm.CommandTypeInterface;
import ch.quadetia.kapps.actorfsm.SensorTypeInterface;

import java.util.ArrayList;

import javax.swing.ImageIcon;

/**
 * Kara's sensors and commands. The sensors in use start as the four system sensors and may be
 * changed at run time.
 */
public class KaraType implements ActorTypeInterface {

	protected SensorTypeInterface[] systemSensors = {
		new KaraSensor("treeFront"), new KaraSensor("treeLeft"),
		new KaraSensor("treeRight"), new KaraSensor("onLeaf")};
	protected CommandTypeInterface[] commands = {
		new KaraCommand("move"), new KaraCommand("turnLeft"), new KaraCommand("turnRight")};
	protected ArrayList sensors = new ArrayList();

	public KaraType() {
		resetSensors();
	}

	public SensorTypeInterface[] getSensors() {
		return (SensorTypeInterface[]) sensors.toArray(new SensorTypeInterface[sensors.size()]);
	}

	public SensorTypeInterface[] getSystemSensors() {
		return systemSensors.clone();
	}

	public CommandTypeInterface[] getCommands() {
		return commands.clone();
	}

	public void removeAllSensors() {
		sensors.clear();
	}

	/**
	 * Back to the four system sensors.
	 */
	public void resetSensors() {
		sensors.clear();
		for (int i = 0; i < systemSensors.length; i++) sensors.add(systemSensors[i]);
	}

	/**
	 * Adds the system sensor of that name; false if there is none or it is already in use.
	 */
	public boolean addSystemSensor(String s) {
		for (int i = 0; i < systemSensors.length; i++) {
			if (systemSensors[i].getName().equals(s) && !sensors.contains(systemSensors[i])) {
				sensors.add(systemSensors[i]);
				return true;
			}
		}
		return false;
	}

	public void addSensorTypeInterface(SensorTypeInterface s) {
		sensors.add(s);
	}

	public void removeSensorTypeInterface(SensorTypeInterface s) {
		sensors.remove(s);
	}

	/**
	 * A command of Kara, known by its name.
	 */
	protected static class KaraCommand implements CommandTypeInterface {
		protected String name;

		protected KaraCommand(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		/**
		 * Commands are shown by their names.
		 */
		public ImageIcon getIcon() {
			return null;
		}
	}
}

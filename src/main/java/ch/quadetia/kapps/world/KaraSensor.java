/*
 * Each sensor answers by its name: evaluate casts the object to Kara and either checks for a tree
 * in the neighbouring cell ahead, to the left or to the right, or checks for a leaf under Kara.
 * The identifier starts equal to the name and may be replaced. The icon and attributes are only
 * stored for callers.
 */
package ch.quadetia.kapps.world;

import ch.quadetia.kapps.actorfsm.SensorTypeInterface;
import ch.quadetia.util.Configuration;

import java.util.Hashtable;

import javax.swing.ImageIcon;

/**
 * One of Kara's sensors: treeFront, treeLeft, treeRight or onLeaf.
 */
public class KaraSensor implements SensorTypeInterface {

	protected String name;
	protected String identifier;
	protected ImageIcon icon;
	protected Hashtable attributes = new Hashtable();

	public KaraSensor(String name) {
		this.name = name;
		this.identifier = name;
	}

	/**
	 * The object is the Kara whose sensor is read.
	 */
	public boolean evaluate(Object o) {
		Kara kara = (Kara) o;
		if (name.equals("treeFront")) return kara.isTree(kara.getDirection());
		// (d + 3) % 4 turns left: facing north (0) gives 3, west.
		if (name.equals("treeLeft")) return kara.isTree((kara.getDirection() + 3) % 4);
		// (d + 1) % 4 turns right: facing west (3) gives 0, north.
		if (name.equals("treeRight")) return kara.isTree((kara.getDirection() + 1) % 4);
		// Every name other than the three tree sensors reads the leaf under Kara.
		return kara.isOnLeaf();
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		// The key uses the name, so a changed identifier keeps the description.
		return Configuration.getInstance().getString("language/$language/kara/sensors/" + name);
	}

	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String s) {
		identifier = s;
	}

	public void setIcon(ImageIcon icon) {
		this.icon = icon;
	}

	public ImageIcon getIcon() {
		return icon;
	}

	public Object getAttribute(Object key) {
		return attributes.get(key);
	}

	public void setAttribute(Object key, Object attribute) {
		attributes.put(key, attribute);
	}
}

package ch.quadetia.kapps.world;

/**
 * A kind of object of the world. Konfig gives it a GUI id, the index of its icon in
 * Konfig.getWorldImages(), and stores the icon as its client property "imageicon".
 */
public interface WorldObjectInterface {

	public void setGUIID(int id);
	public int getGUIID();

	public void setClientProperty(String key, Object value);
	public Object getClientProperty(String key);
}

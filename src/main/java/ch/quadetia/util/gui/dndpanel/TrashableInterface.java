package ch.quadetia.util.gui.dndpanel;

/** 
 * Objekte, welche gelöscht werden können: TrashLabel akzeptiert nur Objekte, die als TrashableInterface gekennzeichnet sind.
 */
public interface TrashableInterface {
	// Marker Interface
}

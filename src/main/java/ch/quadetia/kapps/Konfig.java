/*
 * Keeps static registries of world objects and their images, which are replaced by fresh empty
 * lists each time createInstance runs. addWorldImage gives an object the next GUI id and stores
 * its icon at that same index, so getWorldImages returns icons indexed by GUI id. getWorldObjects
 * checks that an instance exists and returns the objects in the order they were added.
 */
package ch.quadetia.kapps;

import ch.quadetia.kapps.world.WorldObjectInterface;
import ch.quadetia.util.Debug;

import java.util.ArrayList;

import javax.swing.ImageIcon;

public final class Konfig {
    private static Konfig instance;

    /**
     * Next GUI id to hand out; it always equals the number of images added since the last reset.
     */
    private static int guiIDCounter = 0;

    private static ArrayList worldObjectImages;
    private static ArrayList worldObjects;

    /**
     * Replaces the static lists, so objects registered earlier are dropped, and hands out GUI
     * ids from 0 again.
     */
    private Konfig() {
        worldObjectImages = new ArrayList();
        worldObjects = new ArrayList();
        guiIDCounter = 0;
    }

    public static ImageIcon[] getWorldImages() {
        // For example, after three addWorldImage calls the ids are 0, 1 and 2 and the array has
        // length 3.
        ImageIcon[] ar = new ImageIcon[guiIDCounter];
        for (int i = 0; i < ar.length; i++) {
            ar[i] = (ImageIcon)worldObjectImages.get(i);
        }
        return ar;
    }

    public static void addWorldObject(WorldObjectInterface o) {
        worldObjects.add(o);
    }

    public static void addWorldImage(WorldObjectInterface o, ImageIcon ico) {
        o.setGUIID(guiIDCounter);
        o.setClientProperty("imageicon", ico);
        worldObjectImages.add(ico);
        guiIDCounter++;
    }

    public static WorldObjectInterface[] getWorldObjects() {
        Debug.check(instance != null, "Konfig.getWorldObjects: instance has not been created");
        WorldObjectInterface[] k = new WorldObjectInterface[worldObjects.size()];
        for (int i = 0; i < k.length; i++) {
            k[i] = (WorldObjectInterface)worldObjects.get(i);
        }
        return k;
    }

    public static void createInstance() {
        instance = new Konfig();
    }
}

package ch.quadetia.util.gui;

/**
 * Listens to changes of a frame's configuration.
 */
public interface FrameChangeListener {
}

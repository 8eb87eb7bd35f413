package ch.quadetia.kapps;

/**
 * A module that the start initializes once all modules are created and joined.
 */
public interface DelayedInitializer {

    public void initialize();
}

/*
 * Creates sensors from id, name, description and attribute strings, and can check those same four
 * values beforehand.
 */
package ch.quadetia.kapps.actorfsm;

public interface SensorFactoryInterface {

    public SensorTypeInterface createSensor(String id, String name, String description, String attributes);

    public boolean areParametersValid(String id, String name, String description, String attributes);

}

/*
 * Describes a kind of actor by its sensors, system sensors and commands, with methods to add,
 * remove or reset sensors; addSystemSensor returns a boolean result.
 */
package ch.quadetia.kapps.actorfsm;

public interface ActorTypeInterface {
    
    public SensorTypeInterface[] getSensors();
    public SensorTypeInterface[] getSystemSensors();
    public CommandTypeInterface[] getCommands();

    public void removeAllSensors();
    public void resetSensors();

    public boolean addSystemSensor(String s);
    public void addSensorTypeInterface(SensorTypeInterface s);
    public void removeSensorTypeInterface(SensorTypeInterface s);

}

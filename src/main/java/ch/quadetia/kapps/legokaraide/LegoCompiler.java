package ch.quadetia.kapps.legokaraide;

import ch.quadetia.kapps.actorfsm.ActorTypeInterface;
import ch.quadetia.kapps.actorfsm.CommandTypeInterface;
import ch.quadetia.kapps.actorfsm.SensorTypeInterface;
import ch.quadetia.kapps.actorfsm.State;
import ch.quadetia.kapps.actorfsm.StateMachine;
import ch.quadetia.kapps.actorfsm.Transition;
import ch.quadetia.util.Configuration;
import ch.quadetia.util.StreamStringReader;

/**
 * This compiler takes a finite state machine with the Kara sensors and
 * generates NQC source code to run a Lego-RCX in the Lego-Kara game.
 */
public class LegoCompiler {

	/** The sensors which this Kara can index. */
	protected SensorTypeInterface[] sensors;

	/** The names of the sensors in NQC */
	protected String[] nqcSensorNames;

	/** The wallfront sensor of this Kara */
	protected SensorTypeInterface wallFrontSensor;

	/** The left wall sensor of this Kara */
	protected SensorTypeInterface wallLeftSensor;

	/** The right wall sensor of this Kara */
	protected SensorTypeInterface wallRightSensor;

	/** The ground sensor of this Kara */
	protected SensorTypeInterface groundSensor;



	/**
	 * Creates a new compiler.
	 *
	 * @param ati The ATI of Kara.
	 */
	public LegoCompiler(ActorTypeInterface ati) {
		// fetch the sensors
		wallFrontSensor = getSensorByName(ati, "treeFront");
		wallLeftSensor	= getSensorByName(ati, "treeLeft");
		wallRightSensor	= getSensorByName(ati, "treeRight");
		groundSensor	= getSensorByName(ati, "onLeaf");

		// The order front, right, left, ground must match nqcSensorNames and the four checksensor
		// flags written in compile. A sensor the ATI lacks is stored here as null.
		sensors = new SensorTypeInterface[]{wallFrontSensor, wallRightSensor, wallLeftSensor, groundSensor};

		// choose some nice names for the sensor variables in nqc
		nqcSensorNames = new String[]{"wallfront",
		                              "wallright",
		                              "wallleft",
		                              "ispainted"};
	}



	/**
	 * Returns the sensor with specified name.
	 *
	 * @param ati ATI of Kara
	 * @param name name of sensor
	 *
	 * @return the sensor with the specified name or null if no sensor was found with the name.
	 */
	public SensorTypeInterface getSensorByName(ActorTypeInterface ati, String name) {
		// Linear scan by exact name; the first match wins.
		SensorTypeInterface[] sensors = ati.getSensors();
		for (int i = 0; i < sensors.length; i ++)
			if (sensors[i].getName().equals(name)) return sensors[i];

		return null;
	}



	/**
	 * Returns the command with specified name.
	 *
	 * @param ati ATI of Kara
	 * @param name name of command
	 *
	 * @return the command with specified name. Null if no command was found with specified name.
	 */
	public CommandTypeInterface getCommandByName(ActorTypeInterface ati, String name) {
		CommandTypeInterface[] commands = ati.getCommands();
		for (int i = 0; i < commands.length; i ++)
			if (commands[i].getName().equals(name)) return commands[i];

		return null;
	}



	/**
	 * Returns the value of sensor for the transition.
	 *
	 * @param transition The transition.
	 * @param sensor the sensor
	 *
	 * @return return the value of sensor for the transition. 0 if the state of this transition does not use the sensor.
	 */
	protected int getSensorValue(Transition transition, SensorTypeInterface sensor) {

		// initialize the value with 0, which means no sensor.
		// A sensor can never have the value 0 because 0 means that a sensor does not matter
		// for a transition.
		int value = Transition.DONT_CARE;
		// Only sensors the source state uses are read, so an unused sensor yields 0 whatever the
		// transition holds for it.
		if (transition.getFrom().usesSensor(sensor)) value = transition.getSensorInput(sensor);

		return value;
	}



	/**
	 * Compiles the specified statemachine to nqc code.
	 *
	 * @param machine The machine to compile.
	 *
	 * @return the nqc code of the machine.
	 */
	public String compile(StateMachine machine) throws Exception {

		if (machine.getStartState() == null) {
			throw new Exception(Configuration.getInstance().getString("language/$language/legokara/errors/nostartstate"));
		}

		State[] states = machine.getStates();

		// search for the final state.
		int finalIndex = -1;
		// The last final state found wins. With none, finalIndex stays -1, which no state index
		// equals, so the generated loop has no exit state.
		for (int s = 0; s < states.length; s ++) if (states[s].isFinalState()) finalIndex = s;

		// the nqc source code will be written into this string, starting with global variables and functions
		String result = commonCode();

		// this is the main task
		result += "task FSM()\n";
		result += "{\n";

		/*
		 * need a starting state
		 */
		result += "  state = " + machine.indexOf(machine.getStartState()) + ";\n";

		/*
		 * as long as the final state was not reached, continue executing the states.
		 */
		result += "  while (state != " + finalIndex + ")" + "\n";
		result += "  {\n";

		for (int s = 0; s < states.length; s ++) {

			// each state has a block if (state == s){...} in the code
			if (s != finalIndex) {
				// Only the state at finalIndex gets no block; reaching it ends the while loop.
				result += "    if (state == " + s + ")\n";

				// statements for this state will be inside this brace
				result += "    {\n";

				Transition[] transitions = states[s].getTransitions();

				// check if we have to use sensors
				boolean useSensors = false;

				// which sensors does this state use? We use this information later
				// to decide if the different sensor commands are needed
				boolean[] stateUsesSensors = new boolean[sensors.length];
				for (int t = 0; t < transitions.length; t ++) {
					for (int i = 0; i < sensors.length; i ++) {
						// A sensor counts as used if any transition of this state tests it.
						stateUsesSensors[i] |= (getSensorValue(transitions[t], sensors[i]) != Transition.DONT_CARE);
						useSensors          |= stateUsesSensors[i];
					}
				}

				/*
				 * tasks have to be inside in the if block of the according state
				 */
				if (useSensors) {
					result += "      start SendIR;\n";
					// Flags follow the order of the sensors array, e.g. a state testing only
					// treeLeft gives checksensor(0,0,1,0).
					result += "      checksensor(" + (stateUsesSensors[0]? "1" : "0") + "," + (stateUsesSensors[1]? "1" : "0") + "," + (stateUsesSensors[2]? "1" : "0") + "," + (stateUsesSensors[3]? "1" : "0") + ");" +  "\n";
					result += "      stop SendIR;\n";
				}

				for (int t = 0; t < transitions.length; t ++) {

					String cond = "";

					if (useSensors) {
						for (int i = 0; i < sensors.length; i ++) {
							if (getSensorValue(transitions[t], sensors[i]) != Transition.DONT_CARE) {
								if (i > 0 && !cond.equals("")) cond += " && ";
								// Each tested sensor adds a term like (wallleft == v), with v the
								// transition's input, joined by &&.
								cond += "(" + nqcSensorNames[i] + " == " + transitions[t].getSensorInput(sensors[i]) + ")";
							}
						}
					}

					// A transition without sensor tests always fires, so later transitions of the
					// same state are never reached.
					if (cond.equals("")) cond = "true";

					result += "      if (" + cond + ")" + "\n";
					result += "      {";

					// write for every command in the transition an nqc command
					CommandTypeInterface[] cmds = transitions[t].getCommands();
					for (int c = 0; c < cmds.length; c ++) {
						if (cmds[c].getName().equals("move")) {
							// The move command is wrapped in SendIR start/stop, like the sensor
							// check above.
							result += "start SendIR; move(); stop SendIR; ";
						} else result += cmds[c].getName() + "(); ";
					}

					// continue jumps back to the while test, so at most one transition fires per
					// pass and the new state is checked against finalIndex first.
					result += "state = " + machine.indexOf(transitions[t].getTo()) + "; " + "continue;";
					result += "}\n";
				}

				result += "    }\n";
			}
		}

		result += "  }\n";
		result += "  stop FSM;\n";
		result += "}\n";

		return result;
	}






	/**
	 * Gets the common nqc code used for each program.
	 *
	 * @return The common nqc code used for each program.
	 */
	protected String commonCode() throws Exception {
		// This prefix must define checksensor, the SendIR task, the command functions and the
		// state variable that the generated task uses.
		return StreamStringReader.readString(getClass().getResourceAsStream("/kappsresources/legokara/nqccode/code.nqc"));
	}
}

/*
 * Builds the whole task in the constructor from comma-separated configuration lists, and the
 * getters then return the arrays built there. Test case i pairs the i-th initial world file with
 * the i-th expected one and is numbered i + 1 in messages. Each test case is also a WorldResource
 * that shows its initial world. Worlds and programs become small anonymous resources that only
 * turn a name into a file name or configuration keys, so nothing is loaded here. Worlds are loaded
 * through the task controller only when a test case gives its initial world or checks its result.
 */
package ch.quadetia.kapps.tasks;

import ch.quadetia.interpreter.InterpreterListener;
import ch.quadetia.kapps.world.World;
import ch.quadetia.util.Configuration;

import java.util.List;
import java.util.Random;

/**
 * A task read from the configuration under a key prefix:
 * <ul>
 * <li>prefix/title/$language and prefix/text/$language: its title and HTML text,</li>
 * <li>prefix/testcases/initial and prefix/testcases/expected: the world files each test case
 * starts in and must end in, in the same order,</li>
 * <li>prefix/worlds: world files to show,</li>
 * <li>prefix/programs: the names of its programs; each has prefix/programs/name/file (the
 * program file), prefix/programs/name/name/$language and prefix/programs/name/text/$language.</li>
 * </ul>
 * Lists are separated by commas and may be empty.
 */
public class DefaultTask implements TaskInterface {

	protected TaskControllerInterface taskController;
	protected String keyPrefix;
	protected TestCaseInterface[] testCases;
	protected WorldResource[] worldResources;
	protected ProgramResource[] programResources;
	protected int randomTestCount;
	protected Random random = new Random();

	public DefaultTask(TaskControllerInterface tc, String keyPrefix) {
		this.taskController = tc;
		this.keyPrefix = keyPrefix;
		Configuration config = Configuration.getInstance();

		List initial = Configuration.split(config.getString(keyPrefix + "/testcases/initial"), ",");
		List expected = Configuration.split(config.getString(keyPrefix + "/testcases/expected"), ",");
		// The initial list fixes the number of cases, so the expected list needs at least as many
		// entries: with two initial files and one expected file, expected.get(1) fails.
		testCases = new TestCaseInterface[initial.size()];
		for (int i = 0; i < testCases.length; i++) {
			testCases[i] = new DefaultTestCase(i + 1, (String) initial.get(i), (String) expected.get(i));
		}

		List worlds = Configuration.split(config.getString(keyPrefix + "/worlds"), ",");
		worldResources = new WorldResource[worlds.size()];
		for (int i = 0; i < worldResources.length; i++) {
			// Being final lets each anonymous resource capture the file name of its own iteration.
			final String worldFile = (String) worlds.get(i);
			worldResources[i] = new WorldResource() {
				public String getWorldFile() {
					return worldFile;
				}

				public World getWorld() {
					// No World object is held; the resource gives only its file name.
					return null;
				}
			};
		}

		List programs = Configuration.split(config.getString(keyPrefix + "/programs"), ",");
		programResources = new ProgramResource[programs.size()];
		for (int i = 0; i < programResources.length; i++) {
			// For example, prefix "tasks/t1" and program "p" give the keys
			// "tasks/t1/programs/p/file", ".../p/text/$language" and ".../p/name/$language", with
			// $language left in the key as written.
			final String programPrefix = keyPrefix + "/programs/" + programs.get(i);
			programResources[i] = new ProgramResource() {
				public String getProgramKey() {
					return programPrefix + "/file";
				}

				public String getExecutableFilePath() {
					// The empty string is the ProgramResource value for a program that has no
					// executable.
					return "";
				}

				public String getTextKey() {
					return programPrefix + "/text/$language";
				}

				public String getNameKey() {
					return programPrefix + "/name/$language";
				}
			};
		}
	}

	public String getTaskTitleKey() {
		return keyPrefix + "/title/$language";
	}

	public String getTaskTextKey() {
		return keyPrefix + "/text/$language";
	}

	public TestCaseInterface[] getTestCases() {
		return testCases;
	}

	public int numberOfTestCases() {
		return testCases.length;
	}

	public TestCaseInterface getTestCase(int index) {
		return testCases[index];
	}

	public TestCaseInterface getRandomTestCase() {
		// With no test cases, null is returned instead of calling nextInt(0), which would throw;
		// otherwise each case is equally likely.
		return (testCases.length == 0) ? null : testCases[random.nextInt(testCases.length)];
	}

	public void setRandomTestCount(int count) {
		randomTestCount = count;
	}

	public int getRandomTestCount() {
		return randomTestCount;
	}

	public WorldResource[] getWorldResources() {
		return worldResources;
	}

	public ProgramResource[] getProgramResources() {
		return programResources;
	}

	/**
	 * A test case that passes if the program ends without an exception in the expected world. It
	 * shows its initial world.
	 */
	protected class DefaultTestCase implements TestCaseInterface, WorldResource {
		protected int number;
		protected String initialWorldFile;
		protected String expectedWorldFile;
		/**
		 * The last exception given by setProgramException, or null; testPassed and causeOfFailure
		 * both read it.
		 */
		protected Exception programException;

		public DefaultTestCase(int number, String initialWorldFile, String expectedWorldFile) {
			this.number = number;
			this.initialWorldFile = initialWorldFile;
			this.expectedWorldFile = expectedWorldFile;
		}

		public World getInitialWorld() throws Exception {
			return taskController.loadWorld(initialWorldFile);
		}

		public InterpreterListener getInterpreterListener() {
			return null;
		}

		public void setProgramException(Exception e) {
			programException = e;
		}

		public boolean testPassed(World w) throws Exception {
			// The exception is checked first, so the expected world is loaded only for a run that
			// ended without one; the result then depends on World.equals.
			return (programException == null) && w.equals(taskController.loadWorld(expectedWorldFile));
		}

		public String causeOfFailure() {
			// A program exception is reported ahead of any world mismatch, and both messages carry
			// the case number, which counts from 1.
			if (programException != null) {
				return Configuration.getInstance().getFormatString("language/$language/tasks/gui/testcaseexception",
					new String[] {"" + number, programException.getMessage()});
			}
			return Configuration.getInstance().getFormatString("language/$language/tasks/gui/testcasefailed",
				new String[] {"" + number});
		}

		public String getWorldFile() {
			return initialWorldFile;
		}

		public World getWorld() {
			return null;
		}
	}
}

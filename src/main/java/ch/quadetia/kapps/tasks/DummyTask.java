package ch.quadetia.kapps.tasks;

/**
 * Placeholder task used as a separator in the task list; it has no test
 * cases and no resources.
 */
public class DummyTask implements TaskInterface {
	/**
	 * Empty arrays instead of null let callers loop without checks; testTask() on a DummyTask runs
	 * no test but still fires start and finish events.
	 */
	public TestCaseInterface[] getTestCases() {
		return new TestCaseInterface[] {};
	}
  /**
   * The frame never shows this key; it shows a separator line instead.
   */
  public String getTaskTitleKey() {
    return "dummy";
  }
  public String getTaskTextKey() {
    return "dummy";
  }
  public TestCaseInterface getRandomTestCase() {
    return null;
  }
  public WorldResource[] getWorldResources() {
    return new WorldResource[] {};
  }
  public ProgramResource[] getProgramResources() {
    return new ProgramResource[] {};
  }
  public int numberOfTestCases() {
    return 0;
  }
  public void setRandomTestCount(int count) {
  }
  public TestCaseInterface getTestCase(int index) {
    return null;
  }
  public int getRandomTestCount() {
    return 0;
  }
}

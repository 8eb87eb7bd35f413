package ch.quadetia.kapps.tasks;

/**
 * A task: its title and text, the test cases a program must pass, the worlds and the programs
 * that come with it.
 */
public interface TaskInterface {

	public String getTaskTitleKey();
	public String getTaskTextKey();

	public TestCaseInterface[] getTestCases();
	public int numberOfTestCases();
	public TestCaseInterface getTestCase(int index);

	public TestCaseInterface getRandomTestCase();
	public void setRandomTestCount(int count);
	public int getRandomTestCount();

	public WorldResource[] getWorldResources();
	public ProgramResource[] getProgramResources();
}

package ch.quadetia.kapps.tasks;

/**
 * A program that comes with a task, with its name and description.
 */
public interface ProgramResource {

	/**
	 * The configuration key whose value is the resource path of the program file.
	 */
	public String getProgramKey();

	/**
	 * The path of an executable to load as well, or "" if there is none.
	 */
	public String getExecutableFilePath();

	public String getTextKey();
	public String getNameKey();
}

package ch.quadetia.kapps.tasks;

/**
 * A program editor that can also load an executable of a program.
 */
public interface ExecutableLoaderInterface {

	public void loadExecutable(String path) throws Exception;
}

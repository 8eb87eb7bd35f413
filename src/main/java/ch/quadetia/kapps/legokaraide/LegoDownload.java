package ch.quadetia.kapps.legokaraide;

import ch.quadetia.util.StreamStringReader;

import java.io.File;
import java.io.FileWriter;
import java.util.Vector;

/**
 * Downloads nqc code to the Lego-RCX with NQC, using the settings of the LegoSettingsEditor.
 *
 * @see LegoSettingsEditor
 */
public class LegoDownload {

	/** The settings used for every download */
	protected static LegoSettingsEditor settings;



	/**
	 * Sets the editor whose settings are used for downloading.
	 *
	 * @param s The settings editor.
	 */
	public static void setSettingsEditor(LegoSettingsEditor s) {
		settings = s;
	}



	/**
	 * Compiles the code with NQC and downloads it to the rcx. Every numeric setting is
	 * passed to NQC as a macro of the same name.
	 *
	 * @param run true to run the program after the download
	 * @param clear true to erase all programs of the rcx before the download
	 * @param nqcCode The nqc code to download.
	 *
	 * @throws Exception with the error output of NQC if NQC fails.
	 */
	public static void download(boolean run, boolean clear, String nqcCode) throws Exception {

		// NQC reads the code from a file
		File file = File.createTempFile("legokara", ".nqc");

		try {
			FileWriter writer = new FileWriter(file);
			writer.write(nqcCode);
			writer.close();

			String[] macros = new String[]{LegoSettingsEditor.TURN_TIME_LEFT_PROPERTY,
			                               LegoSettingsEditor.TURN_TIME_RIGHT_PROPERTY,
			                               LegoSettingsEditor.MOVE_TIME_PROPERTY,
			                               LegoSettingsEditor.RCX_CHECK_WAIT_TIME_PROPERTY,
			                               LegoSettingsEditor.RCX_TURN_TIME_RIGHT_GO_PROPERTY,
			                               LegoSettingsEditor.RCX_TURN_TIME_RIGHT_BACK_PROPERTY,
			                               LegoSettingsEditor.RCX_TURN_TIME_LEFT_GO_PROPERTY,
			                               LegoSettingsEditor.RCX_TURN_TIME_LEFT_BACK_PROPERTY,
			                               LegoSettingsEditor.LIGHT_SENSITY_RCX_PROPERTY,
			                               LegoSettingsEditor.LIGHT_SENSITY_RCX_MOVE_PROPERTY,
			                               LegoSettingsEditor.LIGHT_SENSITY_GROUND_PROPERTY};

			// the command line: options first, then the actions around the file
			Vector command = new Vector();
			command.add(settings.getStringValue(LegoSettingsEditor.NQC_PATH_PROPERTY));
			command.add("-S" + settings.getStringValue(LegoSettingsEditor.NQC_COM_PORT_PROPERTY));
			for (int i = 0; i < macros.length; i ++) command.add("-D" + macros[i] + "=" + settings.getStringValue(macros[i]));
			command.add("-d");
			if (clear) command.add("-clear");
			command.add(file.getPath());
			if (run) command.add("-run");

			// NQC writes its error messages to the error stream, its progress to the output
			ProcessBuilder builder = new ProcessBuilder(command);
			builder.redirectOutput(ProcessBuilder.Redirect.DISCARD);
			Process process = builder.start();
			String errors = StreamStringReader.readString(process.getErrorStream());

			if (process.waitFor() != 0) throw new Exception(errors);
		} finally {
			file.delete();
		}
	}



	/**
	 * Loads the test program of the specified setting.
	 *
	 * @param setting The name of the setting.
	 *
	 * @return the nqc code of the test program.
	 */
	public static String loadPredefinedProgram(String setting) throws Exception {
		return StreamStringReader.readString(LegoDownload.class.getResourceAsStream("/kappsresources/legokara/nqccode/" + setting + ".nqc"));
	}
}

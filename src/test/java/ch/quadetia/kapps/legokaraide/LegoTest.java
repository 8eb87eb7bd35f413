/*
 * Tests the robot side of the program. A task's state machine is compiled to NQC source and the
 * test checks fragments of that text. The code is then downloaded through a stub nqc program, and
 * the settings editor's range checks are tested. The test expects the stub to leave files in the
 * directory that RCX_DIR names, or else in /tmp/rcx. The real nqc, with no robot attached, must
 * fail with its own message.
 */
package ch.quadetia.kapps.legokaraide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ch.quadetia.kapps.actorfsm.StateMachine;
import ch.quadetia.kapps.actorfsm.editor.ProgramEditor;
import ch.quadetia.kapps.world.KaraType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Properties;

import org.junit.Test;

public class LegoTest {

	protected KaraType karaType = new KaraType();
	protected LegoSettingsEditor settings = new LegoSettingsEditor();

	protected String rcxDir() {
		if (System.getenv("RCX_DIR") != null) return System.getenv("RCX_DIR");
		return "/tmp/rcx";
	}

	@Test
	public void testCompileAndDownload() throws Exception {
		StateMachine m = (StateMachine) new ProgramEditor(karaType).create(
			getClass().getResourceAsStream("/kappsresources/tasks/legokara/followwall/follow.fsm"));
		String code = new LegoCompiler(karaType).compile(m);
		// indexOf > 0 requires each fragment to appear after the start of the code.
		assertTrue(code.indexOf("checksensor(1,1,0,1);") > 0);
		assertTrue(code.indexOf("if ((wallfront == 2) && (wallright == 1) && (ispainted == 2))") > 0);

		LegoDownload.setSettingsEditor(settings);
		// The stub is given by absolute path, so finding it does not depend on the search path.
		settings.setValue(LegoSettingsEditor.NQC_PATH_PROPERTY, new File("stubs/rcx/nqc").getAbsolutePath());
		File program = new File(rcxDir(), "program1.rcx");
		// Deleted first, because File.length is 0 for a missing file, so a positive length proves
		// that this download wrote it.
		program.delete();
		LegoDownload.download(false, false, code);
		assertTrue(program.length() > 0);

		// Each setting's test program is downloaded and run.
		String[] names = {"TURN_TIME_LEFT", "TURN_TIME_RIGHT", "MOVE_TIME", "RCX_CHECK_WAIT_TIME",
			"RCX_TURN_TIME_RIGHT_GO", "RCX_TURN_TIME_RIGHT_BACK", "RCX_TURN_TIME_LEFT_GO",
			"RCX_TURN_TIME_LEFT_BACK", "LIGHT_SENSITY_RCX", "LIGHT_SENSITY_RCX_MOVE", "LIGHT_SENSITY_GROUND"};
		for (int i = 0; i < names.length; i++) {
			new File(rcxDir(), "running").delete();
			// With the first argument true, the test expects the stub to create a file named
			// running, which was deleted just before.
			LegoDownload.download(true, false, LegoDownload.loadPredefinedProgram(names[i]));
			assertTrue(names[i], new File(rcxDir(), "running").exists());
		}

		// The real nqc without a robot reports its own error.
		settings.setValue(LegoSettingsEditor.NQC_PATH_PROPERTY, "nqc");
		try {
			LegoDownload.download(false, false, code);
			fail();
		} catch (Exception e) {
			assertTrue(e.getMessage(), e.getMessage().indexOf("Could not open serial port") >= 0);
		}
	}

	@Test
	public void testNoStartState() {
		try {
			// An empty machine has no start state, and the compiler must report it with the
			// interpreter's message.
			new LegoCompiler(karaType).compile(new StateMachine());
			fail();
		} catch (Exception e) {
			assertEquals("The program has no start state.", e.getMessage());
		}
	}

	@Test
	public void testSettingsRange() throws Exception {
		Properties p = (Properties) settings.getContent();
		// 300 and 10 lie on the bounds and are accepted; 301 and 9, one past each end, are
		// rejected. Each value goes through Properties.store and create, as if read from a file.
		int[] values = {300, 10, 301, 9};
		for (int i = 0; i < values.length; i++) {
			p.setProperty(LegoSettingsEditor.TURN_TIME_LEFT_PROPERTY, "" + values[i]);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			p.store(out, null);
			try {
				settings.create(new ByteArrayInputStream(out.toByteArray()));
				// If a bad value were accepted, this AssertionError is an Error, not an Exception,
				// so it escapes the catch and fails the test.
				assertTrue(i < 2);
			} catch (Exception e) {
				assertTrue(i >= 2);
				assertEquals("The setting TURN_TIME_LEFT is " + values[i] + ", but must lie between 10 and 300.", e.getMessage());
			}
		}
	}
}

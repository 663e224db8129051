package behavior.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import behavior.Gui;
import behavior.MazeFixture;
import behavior.image.ImageCapture;
import behavior.tmaze.TMAnalyzer;
import behavior.tmaze.sm.State;

import ij.IJ;
import ij.ImagePlus;
import ij.process.ImageProcessor;

import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JComboBox;
import javax.swing.JSpinner;
import javax.swing.JTextField;

import org.junit.Test;

import stubs.apparatus.MazeApparatus;

/**
 * A whole TM Online session, through its dialogs and the run, with the camera and apparatus
 * stand-ins: the mouse goes to the baited right arm, eats, comes back, then errs to the left.
 */
public class TMOnlineTest {

	@Test
	public void sessionScoresTheRunAndSavesIt() throws Exception {
		MazeFixture.home();
		// a reference written by hand, with spaces around "="
		File project = MazeFixture.project("P1", "ref.txt", "M1 = right.txt");
		// Registers the looping 5 frames-per-second movie and the driver that plays it before the
		// plug-in opens the camera.
		MazeFixture.playMovie();
		Thread plugin = Gui.start(new Runnable() {
			public void run() {
				new TMOnline().run("");
			}
		});

		final Window settings = Gui.window("TM Settings");
		final JComboBox projectList = Gui.all(settings, JComboBox.class).get(0);
		Gui.onEdt(new Callable<Object>() {
			public Object call() {
				// The project is typed into the combo box's editor rather than selected, so it
				// must match the folder name "P1" exactly.
				projectList.getEditor().setItem("P1");
				return null;
			}
		});
		Gui.click(settings, "Next >");

		// the session step refuses a name with a space
		setText(settings, "Session", "my session");
		Gui.click(settings, "Next >");
		// The rejection comes as a modal dialog, which must be closed before the name can be
		// changed.
		Gui.answer("Invalid session name", "OK");
		setText(settings, "Session", "S1");
		Gui.click(settings, "Next >");

		waitForStep(settings, "rate(frame/sec)");
		List<JSpinner> spinners = Gui.all(settings, JSpinner.class);
		// The spinners are found again at each step, because the list depends on the step being
		// shown.
		setValue(spinners.get(0), 10);
		setValue(spinners.get(1), 60);
		Gui.click(settings, "Next >");

		waitForStep(settings, "Trial Number");
		setText(settings, "Trial Number", "T1");
		spinners = Gui.all(settings, JSpinner.class);
		// 2 free choices, a cut-off time of 5 s, a confinement of 1 s
		setValue(spinners.get(0), 2);
		setValue(spinners.get(1), 5);
		setValue(spinners.get(2), 1);
		Gui.click(settings, "Next >");

		// the camera step takes the background from the empty field
		waitForStep(settings, "Empty the field");
		// Clicking Next only once the looping movie shows the empty field makes the background
		// free of the mouse.
		waitForEmptyField();
		Gui.click(settings, "Next >");
		waitForStep(settings, "min threshold");
		Gui.click(settings, "Next >");
		waitForStep(settings, "ROI");
		Gui.click(settings, "Complete");

		// The start dialog is waited for first, then the empty field again, so the run starts at
		// the start of the movie's empty stretch and the mouse's path lines up with the waits
		// below.
		Gui.optionPane("please click OK to start");
		waitForEmptyField();
		Gui.answer("please click OK to start", "OK");

		// the right arm's food trigger moves the state machine on once the food is eaten
		Gui.waitUntil("the right arm", 60000, new Gui.Condition() {
			public boolean holds() {
				return "ST6".equals(state());
			}
		});
		// Gives the apparatus time to place the right food before checking that it is there.
		Thread.sleep(500);
		assertTrue(MazeApparatus.getInstance().isFoodPresent(MazeApparatus.RIGHT));
		MazeApparatus.getInstance().eat(MazeApparatus.RIGHT);
		// With a cut-off of 5 s, ST8 must be reached within 2 s of eating for the return to count.
		Gui.waitUntil("the return before the cut-off time", 2000, new Gui.Condition() {
			public boolean holds() {
				return "ST8".equals(state());
			}
		});

		Gui.answer("Trial is over", "OK");
		Gui.answer("Next Analysis?", "No");
		plugin.join(30000);

		// The split accepts both \n and \r\n line ends.
		String[] rows = read(new File(project, "Results/S1_res.txt")).split("\r?\n");
		assertTrue(rows[0].startsWith("MouseID\tTesttype"));
		assertTrue(rows[1].startsWith("#Online, "));
		// The last row is a date and time, so the trial's row is the one before it.
		String row = rows[rows.length - 2];
		assertTrue(row, row.startsWith("M1-T1-RR\tRight_Discrimination(Online)\t"));
		String[] columns = row.split("\t");
		// choices, left, right, correct, omissions, errors, correct %, (excluding omissions)
		assertEquals("2 1 1 1 0 1 50.0 (50.0)", columns[3] + " " + columns[4] + " " + columns[5] + " "
				+ columns[6] + " " + columns[7] + " " + columns[8] + " " + columns[9] + " " + columns[10]);
		assertTrue(rows[rows.length - 1].matches("\\d{4}/\\d\\d/\\d\\d \\d+:\\d\\d"));

		assertEquals("M1-T1-RR" + System.lineSeparator(), read(new File(project, "Sessions/S1.txt")));
		// One mark per choice: O for the right arm, then X for the left.
		assertEquals("M1-T1-RR\nOX\n", read(new File(project, "Results/S1_correct.txt")).replace("\r", ""));
		assertTrue(read(new File(project, "Results/S1_roi.txt")).replace("\r", "").matches("M1-T1-RR\n5 .*\n2: .*\n"));

		ImagePlus movie = IJ.openImage(new File(project, "Images/S1/M1_T1_RR.tiff").getPath());
		assertTrue(movie.getStackSize() > 50);
		// The saved movie's first frame has no mouse at the start point (160, 200), so recording
		// began on the empty field.
		assertEquals(MazeFixture.BACKGROUND, movie.getStack().getProcessor(1).get(160, 200));
		ImagePlus trace = IJ.openImage(new File(project, "Traces/S1/M1_T1_RR.tiff").getPath());
		assertEquals(2, trace.getStackSize());
	}

	/**
	 * Returns null while the state manager has no current state, so the wait loops keep polling
	 * instead of throwing.
	 */
	private static String state() {
		State state = TMAnalyzer.getStateManager().getCurrentState();
		return state == null ? null : state.getName();
	}

	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	/** Waits until the camera shows the field without the mouse. */
	private static void waitForEmptyField() throws Exception {
		Gui.waitUntil("the empty field", 60000, new Gui.Condition() {
			public boolean holds() {
				ImageProcessor ip = ImageCapture.getInstance().capture().getProcessor();
				return ip.getStatistics().min == MazeFixture.BACKGROUND;
			}
		});
	}

	/**
	 * A step counts as shown once any showing label in the window contains the given text.
	 */
	private static void waitForStep(final Window settings, final String label) throws Exception {
		Gui.waitUntil("the step " + label, Gui.TIMEOUT, new Gui.Condition() {
			public boolean holds() {
				for (javax.swing.JLabel l : Gui.all(settings, javax.swing.JLabel.class)) {
					if (l.isShowing() && l.getText() != null && l.getText().contains(label)) return true;
				}
				return false;
			}
		});
	}

	/** Types text into the field that follows the label. */
	private static void setText(final Window settings, final String label, final String text) throws Exception {
		waitForStep(settings, label);
		Gui.onEdt(new Callable<Object>() {
			public Object call() {
				// Takes the first showing, editable text field that is neither a spinner's editor
				// nor a combo box's editor, so each step may have only one such field.
				for (JTextField field : Gui.all(settings, JTextField.class)) {
					if (field.isShowing() && field.isEditable() && !(field.getParent() instanceof JSpinner.DefaultEditor)
							&& !(field.getParent() instanceof JComboBox)) {
						field.setText(text);
						return null;
					}
				}
				throw new AssertionError("no field after " + label);
			}
		});
	}

	/**
	 * Sets the value on the event thread and waits until it is done, so the next click sees it.
	 */
	private static void setValue(final JSpinner spinner, final int value) throws Exception {
		Gui.onEdt(new Callable<Object>() {
			public Object call() {
				spinner.setValue(value);
				return null;
			}
		});
	}
}

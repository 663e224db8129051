/*
 * Runs the state machine on T-maze macros in a prepared project, with settings registered in the
 * dialog manager as the TM Online dialogs would. Each test starts a run of one macro, shows the
 * mouse in one cage field after another through a one-frame movie, and checks the choice count,
 * the last result, the end of the run, the correct side and the delay. setUp must come before
 * start, and start and the teardown each stop any run still going.
 */
package behavior.tmaze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import behavior.Gui;
import behavior.MazeFixture;
import behavior.image.ImageCapture;
import behavior.tmaze.gui.dialog.TMDialogManager;

import com.github.sarxos.webcam.Webcam;

import ij.IJ;
import ij.ImagePlus;

import java.awt.Rectangle;
import java.io.File;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubs.apparatus.MazeApparatus;
import stubs.camera.MovieWebcamDriver;

/**
 * How the state machine scores the entries into the bait arms, and moves on its triggers. The
 * mouse is shown to the camera stand-in in one cage field after another, and the movie organizer
 * tracks it as in a run.
 */
public class StateManagerTest {

	/**
	 * Numbers of cage fields from the fixture: 1 is the left bait arm, 3 the right bait arm and 5
	 * the start box.
	 */
	private static final int LEFT_BAIT = 1, RIGHT_BAIT = 3, START = 5;
	private StateManager manager;

	@Before
	public void setUp() throws Exception {
		MazeFixture.home();
		MazeFixture.project("P1", null);
		new TMExecuter();
		// The registered settings give a cut-off and a penalty of 1, two choices, the tracking
		// thresholds and sizes used in TrackingTest, and a rate of 10.
		String[][] values = {{"Project", "P1"}, {"Session", "S1"}, {"mouse id", "M1"}, {"Trial", "T2"},
				{"isDelayed", "false"}, {"timeLimit", "1"}, {"penalty", "1"}, {"choice num", "2"},
				{"MinThreshold", "100"}, {"MaxThreshold", "255"}, {"MinSize", "500"}, {"MaxSize", "99999"},
				{"Width", "60"}, {"Height", "80"}, {"Rate", "10"}};
		for (String[] value : values) {
			TMDialogManager.getInstance().register(value[0], value[1]);
		}
		Webcam.setDriver(new MovieWebcamDriver());
	}

	@After
	public void stop() {
		// Stops the threads of the current state so that a running state machine does not outlive
		// the test.
		if (manager != null) {
			manager.getCurrentState().stopAll();
		}
		ImageCapture.getInstance().close();
	}

	/** Starts a run of the macro as TM Online does once the user clicks OK. */
	private void start(String macro) {
		// Stops any earlier run first, so one test can start several runs.
		stop();
		TMDialogManager.getInstance().register("macroFileNames", macro);
		// The organizer gets the seven cage fields and the empty field as background.
		TMMovieOrganizer.createInstance(Arrays.asList(MazeFixture.CAGE_FIELDS), MazeFixture.field());
		manager = TMAnalyzer.getStateManager();
		manager.setInitialState();
	}

	/** The camera shows the mouse in the middle of cage field roi, and the organizer takes the frame. */
	private void at(int roi) throws Exception {
		Rectangle r = MazeFixture.CAGE_FIELDS[roi - 1].getBounds();
		File frame = new File(MazeFixture.root.getParentFile(), "frame.tif");
		// Centres the mouse in the field's bounds; for the start box (120, 160, 80, 80) that is
		// (160, 200).
		IJ.saveAsTiff(new ImagePlus("frame", MazeFixture.mouseAt(r.x + r.width / 2, r.y + r.height / 2, 14)), frame.getPath());
		// Closing the capture makes the next capture open the newly set one-frame movie.
		ImageCapture.getInstance().close();
		System.setProperty("tmaze.movie", frame.getPath());
		TMMovieOrganizer.getInstance().start();
	}

	private int choices() {
		return manager.resultManager.getCurrentChoiceNum();
	}

	@Test
	public void discriminationScoresACorrectEntryAtTheNextStateAndEndsOnTheLastChoice() throws Exception {
		start("right.txt");
		at(START);
		// The first bait entry, into the left arm, is scored at once under right.txt: one choice,
		// an error, and the run goes on.
		at(LEFT_BAIT);
		assertEquals(1, choices());
		assertFalse(manager.resultManager.getLastResult());
		assertFalse(manager.isEndAnalyze());

		// only the first bait entry of a trial counts
		at(RIGHT_BAIT);
		assertEquals(1, choices());

		at(START);
		at(RIGHT_BAIT);
		assertEquals(1, choices());
		// The wait lets the run catch up before ST6 is forced; the right-arm entry is scored only
		// at that state change.
		Thread.sleep(300);
		manager.changeState("ST6");
		assertEquals(2, choices());
		assertTrue(manager.resultManager.getLastResult());
		// With two choices registered, the second choice ends the run.
		assertTrue(manager.isEndAnalyze());
	}

	@Test
	public void spontaneousAlternationScoresFromTheSecondChoice() throws Exception {
		start("spontaneous_alternation.txt");
		at(START);
		at(RIGHT_BAIT);
		// The first bait entry has nothing to alternate from, so it is not scored.
		assertEquals(0, choices());
		at(START);
		at(LEFT_BAIT);
		assertEquals(1, choices());
		// Right then left alternates and is correct; left again does not, and the second scored
		// choice ends the run.
		assertTrue(manager.resultManager.getLastResult());
		assertFalse(manager.isEndAnalyze());
		at(START);
		at(LEFT_BAIT);
		assertFalse(manager.resultManager.getLastResult());
		assertTrue(manager.isEndAnalyze());
	}

	@Test
	public void aBlankLineInTheStatesFileIsSkipped() throws Exception {
		// Appends an empty line to the shared states file; the run must still begin at ST1.
		Files.write(new File(MazeFixture.root, "states.txt").toPath(), "\n".getBytes(), StandardOpenOption.APPEND);
		start("right.txt");
		assertEquals("ST1", manager.getCurrentState().getName());
	}

	@Test
	public void forcedTrialsAreNotChoices() throws Exception {
		// T2: the second Gellermann line starts on the right
		start("forced_alternation.txt");
		assertEquals(TMConstants.CORRECT_RIGHT, manager.getCorrect());
		at(START);
		at(RIGHT_BAIT);
		Thread.sleep(300);
		manager.changeState("ST8");
		// A forced trial is scored as no choice, so the count stays at 0.
		assertEquals(0, choices());

		at(START);
		// After the forced right trial the start box sets the left side as correct for the next
		// trial.
		assertEquals(TMConstants.CORRECT_LEFT, manager.getCorrect());
		at(LEFT_BAIT);
		Thread.sleep(300);
		manager.changeState("ST12");
		assertEquals(1, choices());
		assertTrue(manager.resultManager.getLastResult());
	}

	@Test
	public void pokeTriggersMoveTheStateMachine() throws Exception {
		PrintWriter macro = new PrintWriter(new File(MazeFixture.root, "poke.txt"));
		// The macro moves from ST1 to ST2 on a left poke and from ST2 to ST3 on a right poke.
		macro.println("correct = RIGHT");
		macro.println("ST1 ANY LPORKING 0 ST2");
		macro.println("ST2 ANY RPORKING 0 ST3 Y");
		macro.close();
		writeDelays("1");
		// without and with a delay file: the threads that support delays take over
		for (String delayed : new String[] {"false", "true"}) {
			// Both runs use the same macro and delay file; only the isDelayed setting changes
			// between them.
			TMDialogManager.getInstance().register("isDelayed", delayed);
			start("poke.txt");
			MazeApparatus.getInstance().poke(MazeApparatus.LEFT);
			waitForState("ST2");
			MazeApparatus.getInstance().poke(MazeApparatus.RIGHT);
			waitForState("ST3");
		}
	}

	private void waitForState(final String name) throws Exception {
		Gui.waitUntil(name, 5000, new Gui.Condition() {
			public boolean holds() {
				return name.equals(manager.getCurrentState().getName());
			}
		});
	}

	private void writeDelays(String... lines) throws Exception {
		// The delay file goes in the project's Delays folder, and its name is registered for the
		// run to read.
		PrintWriter delays = new PrintWriter(new File(MazeFixture.root, "P1/Delays/d.txt"));
		for (String line : lines) {
			delays.println(line);
		}
		delays.close();
		TMDialogManager.getInstance().register("delayFileName", "d.txt");
	}

	@Test
	public void delaysComeInTurnAfterEachTrial() throws Exception {
		// The file's numbers are taken in turn across lines as 1, 2, 3 and then start again at 1.
		writeDelays("1 2", "3");
		TMDialogManager.getInstance().register("isDelayed", "true");
		start("right.txt");
		StateManagerWithDelay delayed = (StateManagerWithDelay) manager;
		at(START);
		assertEquals(1, delayed.getDelayValue());
		// back in the start box without a bait entry: the same delay
		at(6);
		at(START);
		assertEquals(1, delayed.getDelayValue());
		// Each bait entry followed by a return to the start box moves to the next delay, so after
		// 1 come 2, 3, and then 1 again.
		int[] expected = {2, 3, 1};
		for (int i = 0; i < expected.length; i++) {
			at(i % 2 == 0 ? RIGHT_BAIT : LEFT_BAIT);
			at(START);
			assertEquals(expected[i], delayed.getDelayValue());
		}
	}
}

/*
 * Drives each strategy with a fixed run of trial results and checks the side it returns as correct
 * for each trial. AlternationStrategy and CorrectAndChangeStrategy depend only on those results.
 * TheOtherSideStrategy and Spontaneous_AlternationStrategy are also given the animal's choices
 * through addHistory. Forced_AlternationStrategy reads its sides from gellermann.txt, using the
 * line picked by the registered trial name. The last test checks that every line of the shipped
 * file has ten sides, five of each, with no run of four.
 */
package behavior.tmaze.strategy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import behavior.MazeFixture;
import behavior.tmaze.TMConstants;
import behavior.tmaze.gui.dialog.TMDialogManager;
import behavior.tmaze.strategy.bak.AlternationStrategy;
import behavior.tmaze.strategy.bak.CorrectAndChangeStrategy;
import behavior.tmaze.strategy.bak.TheOtherSideStrategy;

import ij.IJ;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

/**
 * The side each strategy makes correct, trial after trial.
 */
public class StrategyTest {

	private static final int R = StrategyConstants.RIGHT, L = StrategyConstants.LEFT;

	/**
	 * Trial i is given results[i], so results needs at least as many entries as expected.
	 */
	private static void assertSides(AbstractStrategy strategy, boolean[] results, int... expected) {
		for (int i = 0; i < expected.length; i++) {
			assertEquals("trial " + (i + 1), expected[i], strategy.getNextCorrect(results[i]));
		}
	}

	@Test
	public void factoryMakesEveryStrategyOfTheMacros() {
		assertTrue(StrategyFactory.getStrategy("ALTERNATE") instanceof AlternationStrategy);
		assertTrue(StrategyFactory.getStrategy("CORRECT_AND_CHANGE") instanceof CorrectAndChangeStrategy);
		assertTrue(StrategyFactory.getStrategy("ALTERNATION") instanceof TheOtherSideStrategy);
		assertTrue(StrategyFactory.getStrategy("SPONTANEOUS_ALTERNATION") instanceof Spontaneous_AlternationStrategy);
	}

	@Test
	public void alternationIgnoresTheResult() {
		assertSides(new AlternationStrategy(), new boolean[] {true, false, true, false}, R, L, R, L);
	}

	@Test
	public void correctAndChangeKeepsTheSideAfterAnError() {
		// Each correct trial switches the side for the next one, and each error keeps it: true
		// gives R, true gives L, false gives L, false gives L, true gives R.
		assertSides(new CorrectAndChangeStrategy(), new boolean[] {true, true, false, false, true}, R, L, L, L, R);
	}

	@Test
	public void otherSideFollowsTheAnimalsLastChoice() {
		// With no history both sides count as correct. After that, the correct side is the
		// opposite of the last recorded choice, whatever the result.
		AbstractStrategy strategy = new TheOtherSideStrategy();
		assertEquals(TMConstants.CORRECT_BOTH, strategy.getNextCorrect(true));
		strategy.addHistory(R);
		assertEquals(L, strategy.getNextCorrect(false));
		strategy.addHistory(R);
		assertEquals(L, strategy.getNextCorrect(true));
		strategy.addHistory(L);
		assertEquals(R, strategy.getNextCorrect(true));
	}

	@Test
	public void spontaneousAlternationWantsTheOtherSideAfterAFreeFirstChoice() {
		// No side is correct on the first, free trial. After a left choice, right is wanted.
		AbstractStrategy strategy = new Spontaneous_AlternationStrategy();
		assertEquals(TMConstants.CORRECT_NO, strategy.getNextCorrect(true));
		strategy.addHistory(L);
		assertEquals(R, strategy.getNextCorrect(true));
	}

	@Test
	public void forcedAlternationFollowsTheTrialsGellermannLine() throws Exception {
		MazeFixture.home();
		List<String> lines = Files.readAllLines(new File(MazeFixture.root, "gellermann.txt").toPath());
		// the digits of the trial name choose the line, 1 to 44
		String[][] trials = {{"A1-2", "12"}, {"T47", "2"}, {"T90", "1"}};
		for (String[] trial : trials) {
			TMDialogManager.getInstance().register("Trial", trial[0]);
			AbstractStrategy strategy = new Forced_AlternationStrategy();
			String[] sides = lines.get(Integer.parseInt(trial[1]) - 1).split(" ");
			// each forced side is followed by a free choice on the other side, and the line loops
			for (int i = 0; i < 12; i++) {
				// The sides repeat every ten trials, so i = 10 and 11 use sides 0 and 1 again.
				int forced = sides[i % 10].equals("R") ? R : L;
				assertEquals(trial[0] + " " + i, forced, strategy.getNextCorrect(true));
				assertEquals(trial[0] + " " + i, forced == R ? L : R, strategy.getNextCorrect(false));
			}
		}
	}

	@Test
	public void forcedAlternationNamesAMissingGellermannFile() throws Exception {
		MazeFixture.home();
		new File(MazeFixture.root, "gellermann.txt").delete();
		TMDialogManager.getInstance().register("Trial", "T1");
		// The error is captured so IJ.getErrorMessage can read it. The finally block restores
		// normal reporting even if the assertion fails.
		IJ.redirectErrorMessages(true);
		try {
			new Forced_AlternationStrategy();
			assertTrue(String.valueOf(IJ.getErrorMessage()).contains("gellermann.txt"));
		} finally {
			IJ.redirectErrorMessages(false);
		}
	}

	@Test
	public void gellermannLinesAreBalancedWithShortRuns() throws Exception {
		// The file is found through the basedir property, which defaults to the parent directory.
		List<String> lines = Files.readAllLines(new File(System.getProperty("basedir", ".."), "Image_TM/gellermann.txt").toPath());
		assertEquals(44, lines.size());
		for (String line : lines) {
			String sides = line.replace(" ", "");
			assertEquals(line, 10, sides.length());
			// Removing every L leaves five characters, so each line holds five of each side.
			assertEquals(line, 5, sides.replace("L", "").length());
			assertTrue(line, sides.matches("[RL]+"));
			assertFalse(line, sides.contains("RRRR") || sides.contains("LLLL"));
		}
	}
}

/*
 * The constructor fixes one sequence of sides for the whole session from the trial ID and a text
 * file in the macro path. getNextCorrect then walks that sequence in pairs, using counter, isFirst
 * and previous_correct as shared state between calls.
 */
package behavior.tmaze.strategy;

import behavior.tmaze.TMConstants;
import behavior.tmaze.TMExecuter;
import behavior.tmaze.gui.dialog.TMDialogManager;

import ij.IJ;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Forced alternation strategy.
 * 
 * The correct sides are read from one line of gellermann.txt, chosen by the
 * digits of the trial ID. Odd calls return the next side of that line, even
 * calls return the opposite side of the previous call.
 */
public class Forced_AlternationStrategy extends AbstractStrategy {
	private Vector correct_list;
	private int counter;
	private boolean isFirst;
	private int previous_correct;
	private final int MAX_LINE = 44; // 1-44 lines

	public Forced_AlternationStrategy() {
		correct_list = new Vector();
		counter = 0;
		isFirst = true;

		String trial = TMDialogManager.getInstance().getTrialID();
		int line_num = getNumber(trial);
		line_num %= (MAX_LINE + 1);
		if (line_num == 0)
			line_num = 1;

		String path = TMExecuter.getMacroPath();

		try {
			BufferedReader reader = new BufferedReader(new FileReader(new File(
					path + "gellermann.txt")));
			// Skipping line_num - 1 lines leaves the chosen line as the next one read.
			for (int i = 0; i < line_num - 1; i++) {
				reader.readLine();
			}
			String line = reader.readLine();
			StringTokenizer tokenizer = new StringTokenizer(line, " ");
			while (tokenizer.hasMoreTokens()) {
				String str = tokenizer.nextToken();
				// Tokens are split on spaces; anything but R or L is reported and dropped, so the
				// list holds only these two letters.
				if (str.equals("R") || str.equals("L")) {
					correct_list.add(str);
				} else {
					IJ.showMessage("invalid character in gellermann file");
				}
			}
			reader.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			IJ.error("No Such File :" + path + "gellermann.txt");
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	public int getNextCorrect(boolean isCorrect) {
		// Wrapping the counter makes the sequence repeat from its start.
		if (counter >= correct_list.size())
			counter = 0;

		if (isFirst) {
			isFirst = false;
			String str = (String) correct_list.get(counter++);
			if (str.equals("R")) {
				previous_correct = StrategyConstants.RIGHT;
				return StrategyConstants.RIGHT;
			} else if (str.equals("L")) {
				previous_correct = StrategyConstants.LEFT;
				return StrategyConstants.LEFT;
			} else {
				IJ.showMessage("exception occurred");
				previous_correct = TMConstants.CORRECT_BOTH;
				return TMConstants.CORRECT_BOTH;
			}
		} else {
			// The second call of a pair does not advance the counter. Example: the line "R L L"
			// yields R, L, L, R, L, R, then R again.
			isFirst = true;
			if (previous_correct == StrategyConstants.RIGHT)
				return StrategyConstants.LEFT;
			else if (previous_correct == StrategyConstants.LEFT)
				return StrategyConstants.RIGHT;
			else {
				IJ.showMessage("exception occurred");
				return TMConstants.CORRECT_BOTH;
			}
		}
	}

	/**
	 * All digits are joined in order, so "a1b2" gives 12; with no digits the result is 0.
	 */
	private int getNumber(String str) {
		String res = "";
		for (int i = 0; i < str.length(); i++) {
			if (Character.isDigit(str.charAt(i))) {
				res += str.charAt(i);
			}
		}
		if (res.equals(""))
			res = "0";
		return new Integer(res);
	}

	@Override
	public String getString() {
		return "FA";
	}
}

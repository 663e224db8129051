package behavior.tmaze.gui;

import behavior.common.gui.AbstractResultWindow;
import behavior.tmaze.TMConstants;
import behavior.tmaze.TMExecuter;
import behavior.tmaze.gui.dialog.TMDialogManager;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * The history of results: "O" for a correct choice, "X" for an error, "-" for an omission and "F"
 * or "f" for a forced trial with or without the food eaten.
 */
public class CorrectResultWindow extends AbstractResultWindow {

	public CorrectResultWindow(String title) {
		super(title);
	}

	public void addResult(boolean isCorrect) {
		appendText(isCorrect ? "O" : "X");
	}

	public void addOmission() {
		appendText("-");
	}

	public void addForcedResult(boolean isEaten) {
		appendText(isEaten ? "F" : "f");
	}

	/**
	 * Appends this window's text to Results/&lt;session&gt;_correct.txt.
	 */
	public void save() {
		save("_correct.txt", getResult());
	}

	/**
	 * Appends text, headed by TMExecuter.getInfo(), to the project's Results folder, in the file
	 * named after the session with suffix.
	 */
	static void save(String suffix, String text) {
		String path = TMExecuter.getResultPath();
		new File(path).mkdirs();
		File file = new File(path + TMDialogManager.getInstance().getSessionName() + suffix);
		try {
			BufferedWriter writer = new BufferedWriter(new FileWriter(file, true));
			writer.write(TMExecuter.getInfo() + TMConstants.LINE_SEPARATOR);
			writer.write(text + TMConstants.LINE_SEPARATOR);
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}

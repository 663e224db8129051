package behavior.tmaze.command;

import behavior.common.util.Logger;
import behavior.tmaze.TMConstants;

import java.awt.Font;

import javax.swing.JFrame;
import javax.swing.JLabel;

/**
 * Runs the commands of the states file on the apparatus: 0 to 6 are doors 1 to 7 (1 open, 0
 * closed), 7 feeds the right side and 8 the left side when 1, and the others are plain outputs.
 * Every command is logged.
 */
public class EController extends TMController {

	private static final int RIGHT_FEEDER = 7;
	private static final int LEFT_FEEDER = 8;

	private static EController singleton;
	private static JFrame infoWindow;
	private static JLabel choiceLabel;

	private EController() {
	}

	public static synchronized EController getEControllerInstance() {
		if (singleton == null) {
			singleton = new EController();
		}
		return singleton;
	}

	public void execute(int command, int value) {
		Logger.getInstance().append(System.currentTimeMillis() + "\t" + command + "\t" + value + TMConstants.LINE_SEPARATOR);
		if (command < RIGHT_FEEDER) {
			if (value == 1) {
				open(command);
			} else {
				close(command);
			}
		} else if (command == RIGHT_FEEDER) {
			if (value == 1) feedRight();
		} else if (command == LEFT_FEEDER) {
			if (value == 1) feedLeft();
		} else {
			apparatus.setOutput(command, value == 1);
		}
	}

	/**
	 * Feeds the side that correct names: both for CORRECT_BOTH, none for any other value.
	 */
	public void feed(int correct) {
		switch (correct) {
			case TMConstants.CORRECT_RIGHT:
				feedRight();
				break;
			case TMConstants.CORRECT_LEFT:
				feedLeft();
				break;
			case TMConstants.CORRECT_BOTH:
				feedLeft();
				feedRight();
				break;
			default:
				break;
		}
	}

	/**
	 * Closes every door and turns every plain output off.
	 */
	public void allSetOff() {
		for (int i = 0; i < TMConstants.CommandNum; i++) {
			if (i != RIGHT_FEEDER && i != LEFT_FEEDER) {
				execute(i, 0);
			}
		}
	}

	/**
	 * Writes the command log.
	 */
	public void save() {
		Logger.getInstance().save();
	}

	/**
	 * Shows a small window with the current choice number, 0 at first.
	 */
	public static void createInfoWindow() {
		if (infoWindow != null) {
			infoWindow.dispose();
		}
		infoWindow = new JFrame("Info");
		choiceLabel = new JLabel("", JLabel.CENTER);
		choiceLabel.setFont(new Font("Dialog", Font.BOLD, 24));
		infoWindow.getContentPane().add(choiceLabel);
		setChoice(0);
		infoWindow.setSize(200, 100);
		infoWindow.setLocation(1000, 0);
		infoWindow.setVisible(true);
	}

	public static void setChoice(int choice) {
		if (choiceLabel != null) {
			choiceLabel.setText("choice : " + choice);
		}
	}

	public void disposeInfoWindow() {
		if (infoWindow != null) {
			infoWindow.dispose();
			infoWindow = null;
			choiceLabel = null;
		}
	}
}

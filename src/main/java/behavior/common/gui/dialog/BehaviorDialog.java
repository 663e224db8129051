package behavior.common.gui.dialog;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Message, error, question and warning dialogs. The question and warning dialogs return the
 * option chosen, 0 for yes.
 */
public class BehaviorDialog {

	public static void showMessageDialog(String message) {
		JOptionPane.showMessageDialog(null, message, "Message", JOptionPane.INFORMATION_MESSAGE);
	}

	public static void showErrorDialog(String message) {
		showErrorDialog(null, message);
	}

	public static void showErrorDialog(Component parent, String message) {
		JOptionPane.showMessageDialog(parent, message, "Error", JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * optionType is one of JOptionPane's option types, e.g. 1 for yes, no and cancel.
	 */
	public static int showQuestionDialog(String message, int optionType) {
		return JOptionPane.showConfirmDialog(null, message, "Question", optionType, JOptionPane.QUESTION_MESSAGE);
	}

	public static int showQuestionDialog(Component parent, String message) {
		return JOptionPane.showConfirmDialog(parent, message, "Question", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
	}

	public static int showWarningDialog(Component parent, String message, String title, int optionType) {
		return JOptionPane.showConfirmDialog(parent, message, title, optionType, JOptionPane.WARNING_MESSAGE);
	}
}

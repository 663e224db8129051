package behavior.common.util;

/**
 * Checks names that become folder or file names.
 */
public class FilenameValidator {

	private static final String INVALID_CHARACTERS = "\\/:*?\"<>|";

	/**
	 * False for null, an empty name, any whitespace or any of \ / : * ? " < > |.
	 */
	public static boolean validate(String name) {
		if (name == null || name.length() == 0) {
			return false;
		}
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			if (Character.isWhitespace(c) || INVALID_CHARACTERS.indexOf(c) != -1) {
				return false;
			}
		}
		return true;
	}
}

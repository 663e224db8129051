/*
 * Shared constants for the T-maze code: dialog keys, trigger and arm codes, and the command count.
 * StateManager compares currentCorrect with CORRECT_RIGHT, CORRECT_LEFT and CORRECT_BOTH, and
 * sends CommandNum entries of each command array to the controller.
 */
package behavior.tmaze;

public class TMConstants {
		
	public static final String CHOICE = "choice num";
	public static final String ISDELAY = "isDelayed";
	public static final String DELAYFILE = "delayFileName";
	public static final String REFERENCEFILE = "referenceFileName";
	public static final String CHECK = "checkNum";
	public static final String TIMELIMIT = "timeLimit";
	public static final String PENALTY = "penalty";
	public static final int CORRECT_DEFAULT = -1;
	public static final int NO_TRIGGER = -1;
	public static final int RIGHTBAIT = 80;
	public static final int LEFTBAIT = 81;
	public static final int RIGHTPORKING = 90;
	public static final int LEFTPORKING = 91;
	public static final int CORRECT_RIGHT = 100;
	public static final int CORRECT_LEFT = 101;
	public static final int CORRECT_BOTH = 102;
	public static final int CORRECT_NO = 103;
	/**
	 * The platform line separator, read once when the class loads.
	 */
	public static final String LINE_SEPARATOR = System.getProperty("line.separator");
	public static final int CommandNum = 15;
	public static final String MACROFILE = "macroFileNames";
	/**
	 * A mutable static flag shared by all users, unlike the constants above.
	 */
	public static boolean modifiedParameter = false;
	
}

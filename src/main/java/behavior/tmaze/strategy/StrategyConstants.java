package behavior.tmaze.strategy;

import java.util.Hashtable;

/**
 * Strategy types use 1-7 and directions 100-101, so the two sets never collide.
 */
public class StrategyConstants {
	/** keyword for strategy type */
	public static final int ALLRIGHT = 1;
	/** keyword for strategy type */
	public static final int ALLLEFT = 2;
	/** keyword for strategy type */
	public static final int ALTERNATE = 3;
	/** keyword for strategy type */
	public static final int CORRECT_AND_CHANGE = 4;
	/** keyword for strategy type */
	public static final int MAIN_ALTERNATION = 5;
	/** keyword for strategy type */
	public static final int FORCED_ALTERNATION = 6;
	/** keyword for strategy type */
	public static final int SPONTANEOUS_ALTERNATION = 7;

	/** keyword for correct */
	public static final int RIGHT = 100;
	/** keyword for correct */
	public static final int LEFT = 101;

	private static Hashtable table = null;

	private static void initialize() {
		table = new Hashtable();
		// "RIGHT" and "LEFT" map to strategy types, not to direction codes; "ALTERNATION" maps to
		// MAIN_ALTERNATION.
		table.put("RIGHT", new Integer(ALLRIGHT));
		table.put("LEFT", new Integer(ALLLEFT));
		table.put("ALTERNATE", new Integer(ALTERNATE));
		table.put("CORRECT_AND_CHANGE", new Integer(CORRECT_AND_CHANGE));
		table.put("ALTERNATION", new Integer(MAIN_ALTERNATION));
		table.put("FORCED_ALTERNATION", new Integer(FORCED_ALTERNATION));
		table.put("SPONTANEOUS_ALTERNATION", new Integer(
				SPONTANEOUS_ALTERNATION));
	}

	public static int getStrategyType(String type) {
		if (table == null)
			initialize();

		// type must be a key above; otherwise get returns null and intValue throws
		// NullPointerException.
		return ((Integer) table.get(type)).intValue();
	}
}

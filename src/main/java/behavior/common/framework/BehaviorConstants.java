/*
 * Holds the fixed string keys that name the behaviour-analysis parameters, from project, session
 * and thresholds through size, frame, rate and trial settings to the mouse id and invert flag.
 */
package behavior.common.framework;

/**
 * BehaviorConstants.java <br>
 * 行動解析のためのパラメータキーは基本的にここで定義されています。
 *
 */
public class BehaviorConstants {
	public static final String PROJECT = "Project";
	public static final String SESSION = "Session";
	public static final String MAX_THRESHOLD = "MaxThreshold";
	public static final String MIN_THRESHOLD = "MinThreshold";
	public static final String DURATION = "Duration";
	public static final String WIDTH = "Width";
	public static final String HEIGHT = "Height";
	public static final String MIN_SIZE = "MinSize";
	public static final String MAX_SIZE = "MaxSize";
	public static final String RATE = "Rate";
	public static final String TRIAL = "Trial";
	public static final String MOUSE_ID = "mouse id";
	public static final String INVERT = "invert";
}

package behavior;

/**
 * The version shown in the dialog titles and written in the result files.
 */
public class Version {

	private static final String VERSION = "1.0";

	public static String getVersion() {
		return VERSION;
	}
}

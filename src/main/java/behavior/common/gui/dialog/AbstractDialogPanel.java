package behavior.common.gui.dialog;

import java.util.Hashtable;
import java.util.Properties;

import javax.swing.JPanel;

/**
 * This class is Dialog Panel for AbstractDialogManager.
 */
public abstract class AbstractDialogPanel extends JPanel {

	protected AbstractDialogManager manager;

	public AbstractDialogPanel(AbstractDialogManager manager) {
		this.manager = manager;
	}

	/**
	 * Store this step's values in table under the keys that the manager's getters read.
	 */
	public abstract void registerParameter(Hashtable table);

	/**
	 * properties is null when no preference file exists.
	 */
	public abstract void load(Properties properties);

	/**
	 * Override to return false and block the Next button.
	 */
	public boolean canGoNext() {
		return true;
	}

	public void preprocess() {
		// do nothing
	}

	public void postprocess() {
		// do nothing
	}

	public void endprocess() {
		// do nothing
	}
}

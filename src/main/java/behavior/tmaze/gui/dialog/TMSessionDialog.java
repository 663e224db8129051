package behavior.tmaze.gui.dialog;

import behavior.common.gui.dialog.AbstractDialogManager;
import behavior.common.gui.dialog.SessionDialogPanel;

/**
 * The session step of the T-maze settings.
 */
public class TMSessionDialog extends SessionDialogPanel {

	public TMSessionDialog(AbstractDialogManager manager) {
		super(manager);
	}
}

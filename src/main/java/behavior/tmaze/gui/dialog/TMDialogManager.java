/*
 * Runs the T-maze settings dialog and shares one instance through getInstance; end clears it, so
 * the next call builds a fresh dialog. The constructor adds the trial panel and the ROI capture
 * panel, and the two overrides supply the project and session panels. The typed getters parse the
 * strings that TMDialog.registerParameter stored under the same keys.
 */
package behavior.tmaze.gui.dialog;

import behavior.Version;
import behavior.common.gui.dialog.AbstractDialogManager;
import behavior.common.gui.dialog.AbstractDialogPanel;
import behavior.tmaze.TMExecuter;

public class TMDialogManager extends AbstractDialogManager {
	
	/**
	 * Created on the first getInstance call; TMDialog.canGoNext reaches the session name through
	 * it.
	 */
	private static TMDialogManager singleton;
	
	public static TMDialogManager getInstance(){
		if(singleton == null){
			singleton = new TMDialogManager();
		}
		return singleton;
	}

	//constructor
	public TMDialogManager(){
		setTitle("TM Settings (" +
				Version.getVersion()+
		")");
		addSubDialog(new TMDialog(this));
		addCaptureDialog(new TMRoiDialog(this));
	}

	@Override
	protected AbstractDialogPanel constructProjectDialog() {
		return new TMProjectDialog(this);
	}

	@Override
	protected AbstractDialogPanel constructSessionDialog() {
		return new TMSessionDialog(this);
	}

	@Override
	public String getRootPath() {
		return TMExecuter.getRootPath();
	}

	@Override
	public String getPreferencePath() {
		return TMExecuter.getPreferencePath();
	}

	//from original dialog
	//freeChoiceNum
	public int getChoiceNum() {
		// Parses the string stored under "choice num", for example "10" gives 10.
		return new Integer(getValue("choice num")).intValue();
	}
	//timeLimit
	public int getTimeLimit(){
		return new Integer(getValue("timeLimit")).intValue();
	}
	//penalty
	public int getPenalty(){
		return new Integer(getValue("penalty")).intValue();
	}
	public int getCheckNum(){
		// TMDialog always stores "2" here, so this returns 2.
		return new Integer(getValue("checkNum")).intValue();
	}
	public String getDelayFileName(){
		return getValue("delayFileName");
	}
	public boolean isDelayReferred(){
		// Only "true", ignoring case, gives true; any other stored text gives false.
		return new Boolean(getValue("isDelayed")).booleanValue();
	}
	public String getMacroName(){
		return getValue("macroFileNames");
	}
	public String getStatesFileName(){
		return "states.txt";
	}
	
	/**
	 * Drops the shared instance, so a later getInstance builds a new dialog with freshly loaded
	 * panels.
	 */
	public void end() {
		singleton = null;
	}

}

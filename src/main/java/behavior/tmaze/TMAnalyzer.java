/*
 * Turns per-frame ROI indices into StateManager triggers. The constructor picks the delay-aware
 * manager when the dialog asks for delays and stores it statically for getStateManager.
 * setCurrentRoi forwards a position only when it changes.
 */
package behavior.tmaze;

import behavior.tmaze.gui.dialog.TMDialogManager;

public class TMAnalyzer {
	private int previousPosition = -1;
	private static StateManager manager = null;
	
	public TMAnalyzer(){
		
		if(TMDialogManager.getInstance().isDelayReferred()){
			manager = new StateManagerWithDelay();
		}else{
			 manager = new StateManager();
		}
		// Starting at the start ROI (5) means a first report of index 4 fires nothing.
		previousPosition = manager.getStartRoi();
	}
	
	public void setCurrentRoi(int currentPosition){
		currentPosition++; // because arrays index start from zero
		if(previousPosition != currentPosition){
			previousPosition = currentPosition;
			manager.fireTrigger(currentPosition);
		}
	}
	
	public static StateManager getStateManager(){
		return TMAnalyzer.manager;
	}
}

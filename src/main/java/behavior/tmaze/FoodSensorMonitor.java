package behavior.tmaze;

import behavior.tmaze.command.TMController;
import behavior.tmaze.gui.TMRoiWindow;

public class FoodSensorMonitor {

	private TMRoiWindow roiWindow = null;
	public FoodSensorMonitor(TMRoiWindow roiWindow){
		this.roiWindow = roiWindow;
	}
	
	/**
	 * Reads both food sensors and shows them on the ROI window.
	 */
	public void run(){
		TMController controller = TMController.getInstance();
		roiWindow.setFoodExist(controller.isLeftFoodExist(), controller.isRightFoodExist());
	}

}

package behavior.tmaze;

import behavior.tmaze.gui.TMRoiWindow;

public class FoodSensorMonitor {

	private TMRoiWindow roiWindow = null;
	public FoodSensorMonitor(TMRoiWindow roiWindow){
		this.roiWindow = roiWindow;
	}
	
	public void run(){
		
	}

}

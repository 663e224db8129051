/*
 * Repeats a feeder check as many times as the user asks. All food is dropped first, then each
 * trial feeds left and right, waits one second, and counts a success only when both food sensors
 * report food. It then drops all food and waits two more seconds. When the trials end, the
 * successes and failures are shown in an ImageJ message.
 */
package behavior.tmaze;

import behavior.tmaze.command.TMController;

import ij.IJ;
import ij.plugin.PlugIn;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

public class FoodTest implements PlugIn {

	public FoodTest(){}
	
	@Override
	public void run(String arg) {
		TMController.getInstance().dropAll();
		int count = 0;
		int num = 0;
		JOptionPane pane = new JOptionPane("how many times?\none trial takes about 3 sec");
		pane.setWantsInput(true);
		pane.setVisible(true);
		JDialog dialog = pane.createDialog(null, "input");
		dialog.setVisible(true);
		String str = (String)pane.getInputValue();
		// Input is parsed as a decimal integer: an empty or non-numeric entry throws
		// NumberFormatException, and zero or a negative count runs no trials.
		num = new Integer(str);
		dialog.dispose();
		for(int i=0;i<num;i++){
			TMController.getInstance().feedLeft();
			TMController.getInstance().feedRight();
			try {
				Thread.sleep(1000);
				if(TMController.getInstance().isLeftFoodExist() && TMController.getInstance().isRightFoodExist())
					count++;
				
				TMController.getInstance().dropAll();
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		IJ.showMessage("succeed: "+count+"\n"+"fail: "+(num-count));
	}
}

package behavior.tmaze.command;

/**
 * Ends once the right food is gone.
 */
public class WaitRightFoodEatenCommand extends Thread {

	public void run() {
		try {
			while (TMController.getInstance().isRightFoodExist()) {
				sleep(50);
			}
		} catch (InterruptedException e) {
		}
	}
}

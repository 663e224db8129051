package behavior.tmaze.command;

/**
 * Ends once the left food is gone.
 */
public class WaitLeftFoodEatenCommand extends Thread {

	public void run() {
		try {
			while (TMController.getInstance().isLeftFoodExist()) {
				sleep(50);
			}
		} catch (InterruptedException e) {
		}
	}
}

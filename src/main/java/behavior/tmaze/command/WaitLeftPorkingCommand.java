package behavior.tmaze.command;

/**
 * Ends once the left nose-poke sensor is on.
 */
public class WaitLeftPorkingCommand extends Thread {

	public void run() {
		try {
			while (!TMController.getInstance().isLeftPorking()) {
				sleep(50);
			}
		} catch (InterruptedException e) {
		}
	}
}

package behavior.tmaze.command;

/**
 * Ends once the right nose-poke sensor is on.
 */
public class WaitRightPorkingCommand extends Thread {

	public void run() {
		try {
			while (!TMController.getInstance().isRightPorking()) {
				sleep(50);
			}
		} catch (InterruptedException e) {
		}
	}
}

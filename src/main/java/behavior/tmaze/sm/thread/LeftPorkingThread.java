package behavior.tmaze.sm.thread;

import behavior.tmaze.StateManager;
import behavior.tmaze.command.WaitLeftPorkingCommand;

/**
 * Waits for left porking before the base transition.
 */
public class LeftPorkingThread extends EffectThread {

	public LeftPorkingThread(int trigger, int correct, int delayTime,
			String nextState, StateManager sm) {
		super(sm, correct, trigger, delayTime, nextState);
	}

	/**
	 * Registers this thread as active, waits for WaitLeftPorkingCommand to
	 * finish and then starts this thread unless the state is stopped.
	 */
	public void execute(behavior.tmaze.sm.State st) {
		// Registered before the wait; execute blocks its caller until the command ends.
		st.addActiveThread(this);
		Thread th = new WaitLeftPorkingCommand();
		th.start();
		try {
			th.join();
			st.startUnlessStopped(this);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}

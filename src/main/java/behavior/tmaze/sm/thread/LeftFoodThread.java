package behavior.tmaze.sm.thread;

import behavior.tmaze.StateManager;
import behavior.tmaze.command.WaitLeftFoodEatenCommand;

/**
 * Thread to wait for the left food to be eaten in the state transitions
 * without delay function
 * 
 */
public class LeftFoodThread extends EffectThread {

	public LeftFoodThread(int trigger, int correct, int delayTime,
			String nextState, StateManager sm) {
		super(sm, correct, trigger, delayTime, nextState);
	}

	/**
	 * Registers this thread as active, waits for WaitLeftFoodEatenCommand to
	 * finish and then starts this thread unless the state is stopped.
	 */
	public void execute(behavior.tmaze.sm.State st) {
		// Registered before the wait, so the state holds it while the command runs; execute blocks
		// the caller until then.
		st.addActiveThread(this);
		Thread th = new WaitLeftFoodEatenCommand();
		th.start();
		try {
			th.join();
			// A stop during the wait skips the transition.
			st.startUnlessStopped(this);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}

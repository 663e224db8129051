package behavior.tmaze.sm.thread;

import behavior.tmaze.StateManager;
import behavior.tmaze.command.WaitRightFoodEatenCommand;

/**
 * Thread to wait for the right food to be eaten in the state transitions
 * without delay function
 * 
 */
public class RightFoodThread extends EffectThread {

	public RightFoodThread(int trigger, int correct, int delayTime,
			String nextState, StateManager sm) {
		super(sm, correct, trigger, delayTime, nextState);
	}

	/**
	 * Registers this thread as active, waits for WaitRightFoodEatenCommand to
	 * finish and then starts this thread unless the state is stopped.
	 */
	public void execute(behavior.tmaze.sm.State st) {
		// Registered before the wait, so the state holds it while the command runs; execute blocks
		// the caller until then.
		st.addActiveThread(this);
		Thread th = new WaitRightFoodEatenCommand();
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

package behavior.tmaze.sm.thread_delay;

import behavior.tmaze.StateManager;
import behavior.tmaze.command.WaitRightFoodEatenCommand;

/**
 * Thread to wait for the right food to be eaten in the state transitions
 * supporting delay function
 * 
 */
public class RightFoodThreadWithDelay extends EffectThreadWithDelay {

	public RightFoodThreadWithDelay(StateManager sm, int correctOrIncorrect,
			int trigger, int delayTime, String nextState, boolean refDelay) {
		super(sm, correctOrIncorrect, trigger, delayTime, nextState, refDelay);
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
			// A stop during the wait skips both the delay and the transition.
			st.startUnlessStopped(this);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}

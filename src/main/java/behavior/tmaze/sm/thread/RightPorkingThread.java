package behavior.tmaze.sm.thread;

import behavior.tmaze.StateManager;
import behavior.tmaze.command.WaitRightPorkingCommand;

/**
 * Thread to wait for right porking in the state transitions
 * 
 */
public class RightPorkingThread extends EffectThread {

	public RightPorkingThread(int trigger, int correct, int delayTime,
			String nextState, StateManager sm) {
		super(sm, correct, trigger, delayTime, nextState);
	}

	/**
	 * Registers this thread as active, waits for WaitRightPorkingCommand to
	 * finish and then starts this thread unless the state is stopped.
	 */
	public void execute(behavior.tmaze.sm.State st) {
		// Registered before the wait; execute blocks its caller until WaitRightPorkingCommand
		// ends.
		st.addActiveThread(this);
		Thread th = new WaitRightPorkingCommand();
		th.start();
		try {
			th.join();
			// Stopping the state during the wait means this thread never runs.
			st.startUnlessStopped(this);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}

package behavior.tmaze.sm.thread_delay;

import behavior.tmaze.StateManager;
import behavior.tmaze.TMConstants;

/**
 * ROI thread in the state transitions with delay function
 * 
 */
public class ROIThreadWithDelay extends EffectThreadWithDelay {

	public ROIThreadWithDelay(StateManager sm, int correctOrIncorrect,
			int trigger, int delayTime, String nextState, boolean refDelay) {
		super(sm, correctOrIncorrect, trigger, delayTime, nextState, refDelay);
	}

	/**
	 * Without trigger (-1) the thread is registered as active and started
	 * unless the state is stopped; otherwise it is pooled in the state.
	 */
	public void execute(behavior.tmaze.sm.State st) {
		// Trigger -1 means no trigger: registered and started at once. Other triggers are only
		// pooled; execute never starts them.
		if (getTrigger() == TMConstants.NO_TRIGGER) {
			st.addActiveThread(this);
			st.startUnlessStopped(this);
		} else {
			st.addPooledThread(this);
		}
	}
}

package behavior.tmaze.sm.thread;

import behavior.tmaze.StateManager;
import behavior.tmaze.TMConstants;

/**
 * ROI thread in the state transitions
 * 
 */
public class ROIThread extends EffectThread {

	public ROIThread(int trigger, int correct, int delayTime, String nextState,
			StateManager sm) {
		super(sm, correct, trigger, delayTime, nextState);
	}

	/**
	 * Without trigger (-1) the thread is registered as active and started
	 * unless the state is stopped; otherwise it is pooled in the state.
	 */
	public void execute(behavior.tmaze.sm.State st) {
		// Trigger -1 means no trigger: start at once. Pooled threads are not started here.
		if (getTrigger() == TMConstants.NO_TRIGGER) {
			st.addActiveThread(this);
			st.startUnlessStopped(this);
		} else {
			st.addPooledThread(this);
		}
	}
}

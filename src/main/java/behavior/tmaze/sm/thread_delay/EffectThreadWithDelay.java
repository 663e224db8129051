/*
 * Lets a state-transition thread take its wait from the manager when the thread starts, instead of
 * the fixed time given at construction.
 */
package behavior.tmaze.sm.thread_delay;

import behavior.tmaze.StateManager;
import behavior.tmaze.StateManagerWithDelay;
import behavior.tmaze.sm.thread.EffectThread;

public abstract class EffectThreadWithDelay extends EffectThread {

	private boolean isDelayNecessary = false;

	public EffectThreadWithDelay(StateManager sm, int correctOrIncorrect,
			int trigger, int delayTime, String nextState, boolean refDelay) {
		super(sm, correctOrIncorrect, trigger, delayTime, nextState);
		isDelayNecessary = refDelay;
	}

	public void run() {
		// The value is read when run begins, so changes made before then count; the manager must
		// be a StateManagerWithDelay for the cast to work.
		if (isDelayNecessary) {
			// delay value of the manager is in seconds
			setDelayTime(((StateManagerWithDelay) manager).getDelayValue() * 1000);
		}
		super.run();
	}
}

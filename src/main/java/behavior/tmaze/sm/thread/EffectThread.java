package behavior.tmaze.sm.thread;

import behavior.tmaze.StateManager;
import behavior.tmaze.TMConstants;

/**
 * Base class for all threads used in the state transitions
 * 
 */
public abstract class EffectThread extends Thread {
	// expected value of manager.getCorrect(); -1 matches any value
	private int correct = 0;
	// trigger to start this thread
	private int trigger;
	// if delay is set
	private int delayTime = 0;
	// state transition object (next state)
	private String nextState;

	protected StateManager manager;

	/**
	 * Argument order is (sm, correct, trigger, delay, nextState); subclasses take trigger first
	 * and reorder it here.
	 */
	public EffectThread(StateManager sm, int correctOrIncorrect, int trigger,
			int delayTime, String nextState) {
		manager = sm;
		correct = correctOrIncorrect;
		this.trigger = trigger;
		this.delayTime = delayTime;
		this.nextState = nextState;
	}

	/**
	 * get trigger of this thread
	 * 
	 * @return int trigger of this thread
	 */
	public int getTrigger() {
		return trigger;
	}

	/**
	 * Run the thread. If the correct value of the manager matches (or correct
	 * is -1), the thread waits for the delay time and then changes state.
	 */
	public void run() {
		try {
			// The match is checked once, before sleeping, so a change of the manager's value
			// during the delay does not cancel the transition.
			if ((manager.getCorrect() == correct) || (correct == TMConstants.CORRECT_DEFAULT)) {
				// An interrupt during the sleep ends run without changing state.
				Thread.sleep(delayTime);
				manager.changeState(nextState);
			}
		} catch (InterruptedException e) {
		}
	}

	/**
	 * @param t
	 *            delay time in milliseconds
	 */
	public void setDelayTime(int t) {
		this.delayTime = t;
	}

	/**
	 * @return delay time in milliseconds
	 */
	protected int getTime() {
		return delayTime;
	}

	abstract public void execute(behavior.tmaze.sm.State st);
}

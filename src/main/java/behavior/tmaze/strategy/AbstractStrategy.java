package behavior.tmaze.strategy;

import java.util.Vector;

/**
 * Base class for strategies
 * 
 */
public abstract class AbstractStrategy {

	/**
	 * Directions in the order they were added; never trimmed.
	 */
	protected Vector history = new Vector();

	/**
	 * get data tag for next trial
	 * 
	 * @param isCorrect
	 *            judging from the behavior of rat at last trial
	 * @return next correct
	 */
	public abstract int getNextCorrect(boolean isCorrect);

	/**
	 * store the history of previous directions
	 */
	public void addHistory(int position) {
		history.add(new Integer(position));
	}

	/**
	 * get a direction of last trial
	 * 
	 * @return last direction
	 */
	public int getLastDirection() {
		// Throws NoSuchElementException until addHistory has been called at least once.
		return ((Integer) history.lastElement()).intValue();
	}

	abstract public String getString();
}

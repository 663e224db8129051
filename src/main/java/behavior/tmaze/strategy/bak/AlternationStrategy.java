/*
 * Hands out the correct side for each trial by flipping a stored side on every call and ignoring
 * the result it is passed; getString returns the strategy's short code.
 */
package behavior.tmaze.strategy.bak;

import behavior.tmaze.strategy.AbstractStrategy;
import behavior.tmaze.strategy.StrategyConstants;

/**
 * The sides alternate, starting right, whatever the result.
 */
public class AlternationStrategy extends AbstractStrategy {
	/**
	 * Starts on LEFT so that the first call flips it to RIGHT, then RIGHT, LEFT, RIGHT and so on.
	 */
	private int previous = StrategyConstants.LEFT;

	public int getNextCorrect(boolean isCorrect) {
		previous = (previous == StrategyConstants.RIGHT) ? StrategyConstants.LEFT : StrategyConstants.RIGHT;
		return previous;
	}

	@Override
	public String getString() {
		return "AL";
	}
}

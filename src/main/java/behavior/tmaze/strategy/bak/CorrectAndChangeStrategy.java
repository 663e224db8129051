package behavior.tmaze.strategy.bak;

import behavior.tmaze.strategy.AbstractStrategy;
import behavior.tmaze.strategy.StrategyConstants;

/**
 * The side changes after a correct trial and stays after an error, starting right.
 */
public class CorrectAndChangeStrategy extends AbstractStrategy {
	private boolean isFirst = true;
	private int current = StrategyConstants.RIGHT;

	public int getNextCorrect(boolean isCorrect) {
		if (isFirst) {
			isFirst = false;
		} else if (isCorrect) {
			current = (current == StrategyConstants.RIGHT) ? StrategyConstants.LEFT : StrategyConstants.RIGHT;
		}
		return current;
	}

	@Override
	public String getString() {
		return "CC";
	}
}

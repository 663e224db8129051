package behavior.tmaze.strategy.bak;

import behavior.tmaze.TMConstants;
import behavior.tmaze.strategy.AbstractStrategy;
import behavior.tmaze.strategy.StrategyConstants;

/**
 * The first trial accepts both sides; after that, the side opposite to the animal's last choice.
 */
public class TheOtherSideStrategy extends AbstractStrategy {
	private boolean isFirst = true;

	public int getNextCorrect(boolean isCorrect) {
		if (isFirst) {
			isFirst = false;
			return TMConstants.CORRECT_BOTH;
		}
		return (getLastDirection() == StrategyConstants.RIGHT) ? StrategyConstants.LEFT : StrategyConstants.RIGHT;
	}

	@Override
	public String getString() {
		return "OS";
	}
}

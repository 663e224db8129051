package behavior.tmaze.strategy;

import behavior.tmaze.TMConstants;

/**
 * Strategy that has top priority to alternate or turn another way to the last
 * trial
 * 
 */
public class Spontaneous_AlternationStrategy extends AbstractStrategy {
	private boolean isFirst = true;

	public int getNextCorrect(boolean isCorrect) {
		// First call returns CORRECT_NO regardless of history; later calls return the opposite of the
		// last addHistory value, or CORRECT_BOTH if it is neither side.
		if (isFirst) {
			isFirst = false;
			return TMConstants.CORRECT_NO;
		} else

			switch (getLastDirection()) {
			case StrategyConstants.RIGHT:
				return StrategyConstants.LEFT;
			case StrategyConstants.LEFT:
				return StrategyConstants.RIGHT;
			default:
				return TMConstants.CORRECT_BOTH;
			}
	}

	@Override
	public String getString() {
		return "SA";
	}
}

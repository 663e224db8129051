package behavior.tmaze.strategy;

/**
 * Strategy that has top priority to alternate or turn another way to the last
 * trial
 * 
 */
public class Spontaneous_AlternationStrategy extends AbstractStrategy {
	private boolean isFirst = true;

	public int getNextCorrect(boolean isCorrect) {
		// First call returns 103 regardless of history; later calls return the opposite of the
		// last addHistory value, or 102 if it is neither side.
		if (isFirst) {
			isFirst = false;
			return 103;
		} else

			switch (getLastDirection()) {
			case StrategyConstants.RIGHT:
				return StrategyConstants.LEFT;
			case StrategyConstants.LEFT:
				return StrategyConstants.RIGHT;
			default:
				return 102;
			}
	}

	@Override
	public String getString() {
		return "SA";
	}
}

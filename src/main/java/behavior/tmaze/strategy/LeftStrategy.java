/*
 * Strategy that names the left side correct on every trial, tagged LL.
 */
package behavior.tmaze.strategy;

/**
 * turn left
 */
public class LeftStrategy extends AbstractStrategy {

	public int getNextCorrect(boolean isCorrect) {
		return StrategyConstants.LEFT;
	}

	@Override
	public String getString() {
		return "LL";
	}
}

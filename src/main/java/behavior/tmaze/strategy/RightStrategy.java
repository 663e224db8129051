/*
 * Strategy that names the right side correct on every trial, with tag RR.
 */
package behavior.tmaze.strategy;

/**
 * turn right
 */
public class RightStrategy extends AbstractStrategy {

	public int getNextCorrect(boolean isCorrect) {
		return StrategyConstants.RIGHT;
	}

	@Override
	public String getString() {
		return "RR";
	}
}

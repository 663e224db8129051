/*
 * Turns strategy names from the experiment sequence file into strategy objects. getStrategy first
 * maps the name to a type number through StrategyConstants, then builds the matching class.
 * getStrategyString returns short tags for the four strategies that have them.
 */
package behavior.tmaze.strategy;

import behavior.tmaze.strategy.bak.AlternationStrategy;
import behavior.tmaze.strategy.bak.CorrectAndChangeStrategy;
import behavior.tmaze.strategy.bak.TheOtherSideStrategy;

import ij.IJ;

/**
 * create a corresponding strategy to the string in the experiment sequence file
 * 
 */
public class StrategyFactory {
	static public String getStrategyString(String typeName) {
		if (typeName.equals("LEFT"))
			return "LL";
		if (typeName.equals("RIGHT"))
			return "RR";
		if (typeName.equals("FORCED_ALTERNATION"))
			return "FA";
		if (typeName.equals("SPONTANEOUS_ALTERNATION"))
			return "SA";
		// Every other name, including ALTERNATE and CORRECT_AND_CHANGE, shares this tag.
		return "OTHER";
	}

	/**
	 * @param typeName
	 *            strategy name in the experiment sequence file
	 * @return strategy
	 */
	static public AbstractStrategy getStrategy(String typeName) {
		int type = StrategyConstants.getStrategyType(typeName);
		// Each call builds a new object, so history and counters are not shared between uses.
		switch (type) {
		case StrategyConstants.ALLRIGHT:
			return new RightStrategy();
		case StrategyConstants.ALLLEFT:
			return new LeftStrategy();
		case StrategyConstants.ALTERNATE:
			return new AlternationStrategy();
		case StrategyConstants.CORRECT_AND_CHANGE:
			return new CorrectAndChangeStrategy();
		case StrategyConstants.MAIN_ALTERNATION:
			return new TheOtherSideStrategy();
		case StrategyConstants.FORCED_ALTERNATION:
			return new Forced_AlternationStrategy();
		case StrategyConstants.SPONTANEOUS_ALTERNATION:
			return new Spontaneous_AlternationStrategy();
		}

		IJ.error("couldn't find the strategy at StrategyFactory.java");
		return null;
	}
}

/*
 * ImageJ plugin that runs FoodTest and passes along the plugin argument.
 */
package behavior.plugins;

import behavior.tmaze.FoodTest;

public class TMFoodTest extends BehaviorEntryPoint {

	@Override
	public void run(String arg) {
		new FoodTest().run(arg);
	}
	
}

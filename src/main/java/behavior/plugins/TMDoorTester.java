/*
 * ImageJ plugin that opens the T-maze door tester by constructing DoorTester.
 */
package behavior.plugins;

import behavior.tmaze.instrument_tester.DoorTester;

public class TMDoorTester extends BehaviorEntryPoint {

	@Override
	public void run(String arg) {
		new DoorTester();
	}
}

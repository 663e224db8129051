/*
 * ImageJ plugin that starts a T-maze session through TMExecuter.run() and ignores its argument.
 */
package behavior.plugins;

import behavior.tmaze.TMExecuter;

public class TMOnline extends BehaviorEntryPoint {

	@Override
	public void run(String arg) {
		new TMExecuter().run();
	}
}

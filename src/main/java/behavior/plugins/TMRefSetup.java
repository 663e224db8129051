/*
 * ImageJ plugin that constructs TMReferenceSetup with the current ImageJ instance.
 */
package behavior.plugins;

import behavior.tmaze.TMReferenceSetup;

import ij.IJ;

public class TMRefSetup extends BehaviorEntryPoint {

	@Override
	public void run(String arg) {
		new TMReferenceSetup(IJ.getInstance());
	}
}

/*
 * ImageJ plugin base whose constructor switches Swing to the system look and feel, only printing
 * any failure.
 */
package behavior.plugins;

import ij.plugin.PlugIn;

import javax.swing.UIManager;

public abstract class BehaviorEntryPoint implements PlugIn {
	public BehaviorEntryPoint(){
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

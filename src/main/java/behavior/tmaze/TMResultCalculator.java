/*
 * Feeds the inherited result calculator its blob-size limits, frame dimensions and thresholds.
 * Each value is read from the dialog manager singleton at call time, so dialog changes take effect
 * on the next call.
 */
package behavior.tmaze;

import behavior.common.framework.NewResultsCalculator;
import behavior.tmaze.gui.dialog.TMDialogManager;

import ij.process.ImageProcessor;

public class TMResultCalculator extends NewResultsCalculator{


	protected TMResultCalculator(ImageProcessor backIp) {
		super(backIp);
	}
	public int getMinSize() {
		return TMDialogManager.getInstance().getMinSize();
	}
	public int getMaxSize() {
		return TMDialogManager.getInstance().getMaxSize();
	}

	public int getFrameWidth() {
		return TMDialogManager.getInstance().getFrameWidth();
	}
	public int getFrameHeight() {
		return TMDialogManager.getInstance().getFrameHeight();
	}
	public int getMinThreshold() {
		return TMDialogManager.getInstance().getMinThreshold();
	}
	public int getMaxThreshold() {
		return TMDialogManager.getInstance().getMaxThreshold();
	}

}

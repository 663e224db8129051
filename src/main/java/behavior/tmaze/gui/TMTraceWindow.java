package behavior.tmaze.gui;

import behavior.common.gui.TraceWindow;

import ij.ImagePlus;

import java.util.List;

/**
 * Shows the "Trace Window" image that TraceWindow draws the animal's path on.
 */
public class TMTraceWindow extends TraceWindow {

	public TMTraceWindow(int width, int height, List rois) {
		super(width, height, rois);
		clear();
		image = new ImagePlus("Trace Window", ip);
		image.show();
		image.getWindow().setLocation(350, 150);
	}
}

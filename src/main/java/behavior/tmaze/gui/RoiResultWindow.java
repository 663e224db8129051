package behavior.tmaze.gui;

import behavior.common.gui.AbstractResultWindow;

/**
 * The history of the ROIs visited, one line per choice.
 */
public class RoiResultWindow extends AbstractResultWindow {

	public RoiResultWindow(String title) {
		super(title);
	}

	/**
	 * Appends this window's text to Results/&lt;session&gt;_roi.txt.
	 */
	public void save() {
		CorrectResultWindow.save("_roi.txt", getResult());
	}
}

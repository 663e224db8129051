/*
 * Base for the per-frame work of one trial: it keeps the cage ROIs and background image, builds
 * the result calculator and the movie, binarized, ROI and trace windows, and leaves per-tick
 * start, finish, save and window disposal to subclasses. ExecuterFrame calls start on every tick,
 * isEndAnalyze to stop early, then finish, save and disposeWindows.
 */
package behavior.common.framework;

import behavior.common.gui.BinarizedWindow;
import behavior.common.gui.MovieWindow;
import behavior.common.gui.ROIWindow;
import behavior.common.gui.TraceWindow;
import behavior.tmaze.gui.TMRoiWindow;
import behavior.tmaze.gui.TMTraceWindow;

import ij.gui.Roi;
import ij.process.ImageProcessor;

import java.awt.Point;
import java.util.Calendar;
import java.util.List;

public abstract class MovieOrganizer {
	protected List rois;
	protected ImageProcessor backIp;
	protected MovieWindow movieWindow;
	protected BinarizedWindow binaryWindow;
	protected ROIWindow roiWindow;
	protected TraceWindow traceWindow;
	protected MovieSaver movieSaver;
	protected NewResultsCalculator resultCalculator;
	protected int minThreshold;
	protected int maxThreshold;

	protected MovieOrganizer(List rois, ImageProcessor backIp) {
		this.rois = rois;
		this.backIp = backIp;
		// Called from this constructor, so a subclass version runs before the subclass's own
		// fields are assigned.
		resultCalculator = this.createCalculator(backIp);
		// Each window gets its own copy of the background, so drawing on it leaves backIp
		// unchanged.
		movieWindow = new MovieWindow(backIp.duplicate());
		binaryWindow = new BinarizedWindow(backIp.duplicate(), 350, 450);
		roiWindow = new TMRoiWindow(backIp.duplicate(), rois);
		traceWindow = new TMTraceWindow(backIp.getWidth(), backIp.getHeight(), rois);
	}

	public void initialize() {
		movieWindow.setVisible(false);
		roiWindow.setVisible(false);
		binaryWindow.setVisible(false);
		traceWindow.setVisible(false);
		movieWindow = null;
		roiWindow = null;
		binaryWindow = null;
		traceWindow = null;
	}

	/**
	 * Returns the index of the first ROI in list order whose polygon contains the point, or -1 if
	 * none does; size must not exceed the ROI count.
	 */
	public int getCurrentRoiNumber(Point point, int size) {
		for (int i = 0; i < size; i++) {
			Roi roi = (Roi) rois.get(i);
			if (roi.getPolygon().contains(point)) {
				return i;
			}
		}
		return -1;
	}

	public abstract NewResultsCalculator createCalculator(ImageProcessor backIp);

	public abstract void start();

	public abstract void finish();

	public abstract void save(boolean isFirst, Calendar calendar);

	public abstract void disposeWindows();

	public abstract boolean isEndAnalyze();
}

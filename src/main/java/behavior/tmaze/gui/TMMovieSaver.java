package behavior.tmaze.gui;

import behavior.common.framework.MovieSaver;
import behavior.common.gui.TraceWindow;
import behavior.tmaze.TMAnalyzer;
import behavior.tmaze.TMExecuter;
import behavior.tmaze.gui.dialog.TMDialogManager;

import ij.process.ImageProcessor;

import java.io.File;

/**
 * Saves the movie of a run and its trace in the project, both as
 * &lt;session&gt;/&lt;mouse&gt;_&lt;trial&gt;_&lt;strategy&gt;.tiff.
 */
public class TMMovieSaver extends MovieSaver {

	public TMMovieSaver(ImageProcessor initIp) {
		super(initIp);
	}

	/**
	 * Writes the movie under Images and the trace window's images under Traces.
	 */
	public void save(TraceWindow traceWindow) {
		TMDialogManager manager = TMDialogManager.getInstance();
		String session = manager.getSessionName() + File.separator;
		String fileName = manager.getMouseID() + "_" + manager.getTrialID() + "_"
				+ TMAnalyzer.getStateManager().getStrategyString() + ".tiff";

		String imagesPath = TMExecuter.getImagesPath() + session;
		new File(imagesPath).mkdirs();
		save(imagesPath, fileName);

		String tracesPath = TMExecuter.getTracesPath() + session;
		new File(tracesPath).mkdirs();
		traceWindow.save(tracesPath, fileName);
	}
}

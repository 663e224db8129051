/*
 * Runs the per-frame tracking for one trial. Each start call captures a frame, converts it to
 * 8-bit and binarizes it against the background. It shows the frame in the movie, binary and ROI
 * windows and queues it for the saved movie. When the calculator finds the animal, it adds a trace
 * point, accumulates distance scaled to the physical frame, and reports the containing ROI to the
 * analyzer. Trial state lives in the state manager shared through TMAnalyzer, and save pushes
 * distance, latency and date into it before writing out results.
 */
package behavior.tmaze;

import behavior.common.framework.BinarizedImageCreator;
import behavior.common.framework.MovieOrganizer;
import behavior.common.framework.NewResultsCalculator;
import behavior.image.ImageCapture;
import behavior.tmaze.gui.TMMovieSaver;
import behavior.tmaze.gui.TMRoiWindow;
import behavior.tmaze.gui.dialog.TMDialogManager;
import behavior.tmaze.strategy.Spontaneous_AlternationStrategy;

import ij.ImagePlus;
import ij.gui.Roi;
import ij.process.ImageProcessor;

import java.awt.Point;
import java.util.Calendar;
import java.util.List;

public class TMMovieOrganizer extends MovieOrganizer{

	private FoodSensorMonitor foodMonitor;
	private TMAnalyzer analyzer;
	/**
	 * Pixel size of the last ROI's bounding box, used to turn pixel steps into frame units.
	 */
	private double imageHeight, imageWidth;
	private Point previous;

	/**
	 * totalSlice counts every captured frame, found or not, and save derives the latency from it.
	 */
	private double totalDistance, totalSlice;

	private static TMMovieOrganizer singleton;

	public static void createInstance(List rois, ImageProcessor backIp){
		singleton = new TMMovieOrganizer(rois, backIp);
	}
	public static TMMovieOrganizer getInstance(){
		return singleton;
	}
	private TMMovieOrganizer(List rois, ImageProcessor backIp){
		super(rois, backIp);

		minThreshold = TMDialogManager.getInstance().getMinThreshold();
		maxThreshold = TMDialogManager.getInstance().getMaxThreshold();

		// The last ROI is taken as the whole field, so rois must not be empty.
		imageWidth = ((Roi)rois.get(rois.size() - 1)).getBounds().getWidth();
		imageHeight = ((Roi)rois.get(rois.size() - 1)).getBounds().getHeight();

		previous = null;
		totalDistance = 0;
		totalSlice = 0;
		analyzer = new TMAnalyzer();

		TMAnalyzer.getStateManager().initializeResultWindows();

        // foodMonitor stays null under the spontaneous alternation strategy; start repeats this
        // same test before calling it.
        if(!(TMAnalyzer.getStateManager().strategy instanceof Spontaneous_AlternationStrategy)){
			foodMonitor = new FoodSensorMonitor((TMRoiWindow)roiWindow);
        }
		// The saver gets its own copy of the background, independent of backIp.
		movieSaver = new TMMovieSaver(backIp.duplicate());
	}
	public NewResultsCalculator createCalculator(ImageProcessor backIp){
		return new TMResultCalculator(backIp.duplicate());
	}
	public void start(){
		if(!(TMAnalyzer.getStateManager().strategy instanceof Spontaneous_AlternationStrategy)){
			foodMonitor.run();
		}
		ImagePlus image = ImageCapture.getInstance().capture();
		ImageProcessor imgProcessor = image.getProcessor();
        // Converts to 8-bit without scaling the intensities.
        imgProcessor = imgProcessor.convertToByte(false);
        ImageProcessor binaryImage = BinarizedImageCreator.getBinarizedImage(imgProcessor.duplicate(), backIp.duplicate(), minThreshold, maxThreshold);

		totalSlice++;
		movieWindow.showImage(imgProcessor.duplicate());
		binaryWindow.showImage(binaryImage);
		roiWindow.showImage(imgProcessor.duplicate(), binaryImage.duplicate());
		movieSaver.addImageToStack(imgProcessor.duplicate());

		// Each consumer receives a separate duplicate, so drawing or processing in one does not
		// alter the frame another sees.
		resultCalculator.calculate(imgProcessor.duplicate());
		if(resultCalculator.isExist()){

			Point position = resultCalculator.getPosition();
			traceWindow.setNextPoint(position);
			// The first detection only seeds previous; distance starts accumulating from the
			// second.
			if(previous != null){
				totalDistance += getDistance(position.x, position.y, previous.x, previous.y);
			}

			previous = position;

			int currentPosition = getCurrentRoiNumber(position, rois.size() - 1);
			// When no ROI contains the position (-1), setCurrentRoi is skipped and the analyzer
			// keeps its last ROI.
			if(currentPosition != -1){
				analyzer.setCurrentRoi(currentPosition);
			}
		}
	}

	private double getDistance(int sx, int sy, int dx, int dy){
		if(sx + sy == 0 || dx + dy == 0) return 0; // position at origin is counted as no movement
		if(imageWidth == 0 || imageHeight == 0) throw new IllegalStateException("ImageSize was not set.");
		float distX = sx - dx;
		float distY = sy - dy;
		// For example, a 60-unit frame width over a 300-pixel image gives 0.2 per pixel. With the
		// same vertical scale, a step of 3 px by 4 px gives sqrt(0.6² + 0.8²) = 1.0.
		double lengthPerPixelHor = TMDialogManager.getInstance().getFrameWidth() / imageWidth;
		double lengthPerPixelVer = TMDialogManager.getInstance().getFrameHeight() / imageHeight;
		double distance = Math.sqrt(Math.pow(distX * lengthPerPixelHor, 2) + Math.pow(distY * lengthPerPixelVer, 2));
		return distance;
	}

	public void resetTrace(){
		traceWindow.addImage();
		traceWindow.reset();
	}

	public void finish() {
		// Clears all state held by the shared state manager.
		TMAnalyzer.getStateManager().dropAll();
	}
	public boolean isEndAnalyze() {
        return TMAnalyzer.getStateManager().isEndAnalyze();
	}


	public void save(boolean isFirst, Calendar calendar) {
		TMAnalyzer.getStateManager().setTotalDistanceToResultManager(totalDistance);
		// Latency is (frames − 1) / rate, rounded to one decimal. For example, 152 frames at rate
		// 15 gives 151 / 15 = 10.067, then round(100.67) = 101, which yields 10.1.
		TMAnalyzer.getStateManager().setLatency(Math.round((totalSlice - 1) / TMDialogManager.getInstance().getRate() * 10) / (double)10);
		TMAnalyzer.getStateManager().setCalendar(calendar);

		// The final trace image is added before the trace window is handed to the movie saver.
		traceWindow.addImage();
		((TMMovieSaver)movieSaver).save(traceWindow);
        TMAnalyzer.getStateManager().save(isFirst);
	}

	public void disposeWindows(){
		binaryWindow.setVisible(false);
		movieWindow.setVisible(false);
		roiWindow.setVisible(false);
		traceWindow.setVisible(false);
		TMAnalyzer.getStateManager().disposeWindows();
	}
}

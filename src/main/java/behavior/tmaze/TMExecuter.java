/*
 * Sets up the shared capture-and-analysis frame for this maze. The constructor binds the dialog
 * manager and an empty ROI vector, and creates the TMController singleton. Every folder path is
 * built from a root folder plus the project ID that the dialog manager reports. createOrganizer
 * hands the ROIs and the background image to the organizer singleton. getInfo joins the mouse ID,
 * the trial ID and the state manager's strategy string with hyphens.
 */
package behavior.tmaze;

import behavior.common.framework.ExecuterFrame;
import behavior.common.framework.MovieOrganizer;
import behavior.tmaze.command.EController;
import behavior.tmaze.command.TMController;
import behavior.tmaze.gui.dialog.TMDialogManager;

import ij.IJ;
import ij.process.ImageProcessor;

import java.io.File;
import java.util.Calendar;
import java.util.Vector;

public class TMExecuter extends ExecuterFrame{

	/**
	 * Fixed ROI count, reported through getRoiSize.
	 */
	protected final int roiNum = 7;
	
	public TMExecuter(){

		dialogManager = TMDialogManager.getInstance();
		rois = new Vector<>();
		TMController.getInstance();
	}

	public void analyze() {
		super.analyze();
	}

	public void initialize() {
		// The EController singleton is created before the inherited initialization runs.
		EController.getInstance();
		super.initialize();
	}
	public void processAfterYes() {
		TMAnalyzer.getStateManager().setInitialState();
	}

	protected void saveResult(boolean isFirst, Calendar calendar) {
		organizer.save(isFirst, calendar);
	}

	public static String getInfo(){
        return dialogManager.getMouseID() + "-" +
        dialogManager.getTrialID() + "-" +
        TMAnalyzer.getStateManager().getStrategyString();
	}

	protected int getRoiSize(){
        return roiNum;
	}


	public static String getRootPath(){
		// On Windows the root is just the separator, so it sits at the current drive's root, as in
		// "\Image_TM\". Elsewhere it sits under the user's home, as in "<home>/Image_TM/". Each
		// path getter ends with a separator, so callers can append file names directly.
		return (IJ.isWindows() ? "" : System.getProperty("user.home")) + File.separator + "Image_TM" + File.separator;
	}
	public static String getProjectPath(){
		return getRootPath() + getProjectID() + File.separator;
	}
	public static String getImagesPath(){
		return getProjectPath() + "Images" + File.separator;
	}
	public static String getSessionPath(){
		return getProjectPath() + "Sessions" + File.separator;
	}
	public static String getResultPath(){
		return getProjectPath() + "Results" + File.separator;
	}
	public static String getPreferencePath(){
		return getProjectPath() + "Preference" + File.separator;
	}
	public static String getMacroPath(){
		// Macros stay at the root, shared by all projects, rather than under a project folder.
		return getRootPath();
	}
	public static String getTracesPath(){
		return getProjectPath() + "Traces" + File.separator;
	}

	public String getRoiPath(){
		// ROI files live in the project's Preference folder.
		return getPreferencePath();
	}
	public static String getDelaysPath(){
		return getProjectPath() + "Delays" + File.separator;
	}
	public static String getReferencesPath(){
		return getProjectPath() + "References" + File.separator;
	}
	private static String getProjectID(){
		return dialogManager.getProjectID();
	}


	public MovieOrganizer createOrganizer(ImageProcessor backIp){
		// Each call replaces the organizer singleton, so the returned instance always holds the
		// current ROIs and background.
		TMMovieOrganizer.createInstance(rois, backIp);
		return TMMovieOrganizer.getInstance();
	}


}

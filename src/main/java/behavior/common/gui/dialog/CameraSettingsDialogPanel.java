package behavior.common.gui.dialog;

import behavior.common.gui.MovieWindow;
import behavior.image.ImageCapture;

import ij.process.ImageProcessor;

import java.awt.GridBagLayout;
import java.util.Hashtable;
import java.util.Properties;

import javax.swing.JLabel;

/**
 * The camera step: a live preview while the user empties the field. The frame taken when the step
 * is left is the background of the threshold step and of the analysis.
 */
public class CameraSettingsDialogPanel extends AbstractDialogPanel {

	private MovieManager movie;

	public CameraSettingsDialogPanel(AbstractDialogManager manager) {
		super(manager);
		setLayout(new GridBagLayout());
		add(new JLabel("<html>Empty the field, then click Next<br>to take the background.</html>"));
	}

	/**
	 * Each entry into this step starts a new preview thread; endprocess stops it.
	 */
	public void preprocess() {
		movie = new MovieManager();
		movie.start();
	}

	public void endprocess() {
		movie.end();
	}

	/**
	 * A fresh 8-bit frame from the camera.
	 */
	public ImageProcessor getImage() {
		return ImageCapture.getInstance().capture().getProcessor();
	}

	/**
	 * Nothing to keep.
	 */
	public void registerParameter(Hashtable table) {
	}

	public void load(Properties properties) {
	}

	private class MovieManager extends Thread {
		private volatile boolean isRunning = true;
		private MovieWindow window = new MovieWindow(ImageCapture.getInstance().capture().getProcessor());

		public void run() {
			while (isRunning) {
				try {
					window.showImage(ImageCapture.getInstance().capture().getProcessor());
					sleep(100);
				} catch (Exception e) {
					e.printStackTrace();
					try { sleep(100); } catch (InterruptedException ie) {}
				}
			}
		}

		public void end() {
			window.setVisible(false);
			isRunning = false;
		}
	}
}

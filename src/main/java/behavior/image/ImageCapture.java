package behavior.image;

import com.github.sarxos.webcam.Webcam;
import com.github.sarxos.webcam.WebcamException;

import ij.IJ;
import ij.ImagePlus;
import ij.process.ColorProcessor;

/**
 * The camera that watches the maze: the default webcam, opened once and shared until close().
 */
public class ImageCapture extends AbstractCapture {

	private static ImageCapture singleton;
	private Webcam webcam;

	private ImageCapture() {
		try {
			webcam = Webcam.getDefault();
		} catch (WebcamException e) {
			// the camera driver could not start: there is no camera to use
			e.printStackTrace();
		}
		if (webcam == null) {
			IJ.error("No camera found. Connect a camera and try again.");
		} else {
			webcam.open();
		}
	}

	/**
	 * Opens the default camera on the first call, and again after close() or a failed setup.
	 */
	public static synchronized ImageCapture getInstance() {
		if (singleton == null || singleton.setupFailed()) {
			singleton = new ImageCapture();
		}
		return singleton;
	}

	public boolean setupFailed() {
		return webcam == null;
	}

	/**
	 * The current frame as an 8-bit image.
	 */
	public ImagePlus capture() {
		ColorProcessor frame = new ColorProcessor(webcam.getImage());
		return new ImagePlus("capture", frame.convertToByte(false));
	}

	public void close() {
		if (webcam != null) {
			webcam.close();
		}
		singleton = null;
	}
}

/*
 * STAND-IN for a real camera. A webcam-capture driver with one device that plays a movie file
 * instead of a camera; see MovieWebcamDevice. Register it before the first capture, e.g. from an
 * ImageJ macro: call("com.github.sarxos.webcam.Webcam.registerDriver", "stubs.camera.MovieWebcamDriver");
 */
package stubs.camera;

import com.github.sarxos.webcam.WebcamDevice;
import com.github.sarxos.webcam.WebcamDriver;

import java.util.Collections;
import java.util.List;

public class MovieWebcamDriver implements WebcamDriver {

	private final List<WebcamDevice> devices = Collections.<WebcamDevice>singletonList(new MovieWebcamDevice());

	public List<WebcamDevice> getDevices() {
		return devices;
	}

	public boolean isThreadSafe() {
		return true;
	}
}

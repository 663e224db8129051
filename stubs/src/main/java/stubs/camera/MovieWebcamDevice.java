/*
 * STAND-IN for a real camera. Plays the frames of the image or stack file named by the system
 * property tmaze.movie (any file that ImageJ opens), one frame per 1/fps seconds of real time
 * from open(), looping; fps is the system property tmaze.fps, 10 by default. Without a file it
 * serves a plain grey 320x240 frame.
 */
package stubs.camera;

import com.github.sarxos.webcam.WebcamDevice;

import ij.IJ;
import ij.ImagePlus;
import ij.ImageStack;
import ij.process.ByteProcessor;

import java.awt.Dimension;
import java.awt.image.BufferedImage;

public class MovieWebcamDevice implements WebcamDevice {

	private ImageStack frames;
	private double fps;
	private long openedAt;
	private boolean open = false;

	public String getName() {
		return "Movie camera (stand-in)";
	}

	public Dimension[] getResolutions() {
		return new Dimension[] {getResolution()};
	}

	public Dimension getResolution() {
		load();
		return new Dimension(frames.getWidth(), frames.getHeight());
	}

	public void setResolution(Dimension size) {
	}

	public synchronized BufferedImage getImage() {
		long elapsed = System.currentTimeMillis() - openedAt;
		int index = (int) (elapsed * fps / 1000) % frames.getSize();
		return frames.getProcessor(index + 1).convertToRGB().getBufferedImage();
	}

	public synchronized void open() {
		frames = null;
		load();
		openedAt = System.currentTimeMillis();
		open = true;
	}

	private void load() {
		if (frames != null) {
			return;
		}
		fps = Double.parseDouble(System.getProperty("tmaze.fps", "10"));
		String path = System.getProperty("tmaze.movie");
		ImagePlus movie = path == null ? null : IJ.openImage(path);
		if (movie == null) {
			ByteProcessor grey = new ByteProcessor(320, 240);
			grey.setValue(128);
			grey.fill();
			frames = new ImageStack(320, 240);
			frames.addSlice(grey);
		} else {
			frames = movie.getStack();
		}
	}

	public synchronized void close() {
		open = false;
	}

	public void dispose() {
	}

	public boolean isOpen() {
		return open;
	}
}

/*
 * Live-movie window placed lower on screen that masks each frame with a binary image by bitwise
 * AND, which changes the passed frame.
 */
package behavior.common.gui;

import ij.process.Blitter;
import ij.process.ImageProcessor;

public class AndMovieWindow extends MovieWindow{

	public AndMovieWindow(ImageProcessor initIp) {
		super(initIp);
		setLocation(0, 450);
	}
	public void showImage(ImageProcessor imgProcessor, ImageProcessor binaryImage) {
		imgProcessor.copyBits(binaryImage, 0, 0, Blitter.AND);
		getImage().setProcessor("Mouse Movie", imgProcessor);
	}

}

package behavior.common.gui;

import behavior.common.framework.BinarizedImageCreator;

import ij.ImagePlus;
import ij.gui.ImageWindow;
import ij.process.ImageProcessor;

/**<p>
 * This class wraps a ImageWindow, which contains binarized images.
 * </p>
 */
public class BinarizedWindow {

	private ImagePlus binImage;

	private ImageProcessor backIp;

	/**
	* constructor
	* @param backIp image processor to use as background
	* @param x default location x
	* @param y default location y
	*/
	public BinarizedWindow(ImageProcessor backIp, int x, int y) {

		this.backIp = backIp;

		// The background processor is also the first image shown, so the window opens at the
		// background's size.
		binImage = new ImagePlus("Binary Movie", backIp);
		binImage.show();
		binImage.getWindow().setLocation(x, y);
	}

	/**
	* sets binarized image to the window
	* @param byteIp source image
	* @param minThreshold minimum threshold to binarize
	* @param maxThreshold maximum threshold to binarize
	*/
	public void showImage(ImageProcessor byteIp, int minThreshold, int maxThreshold) {

		// Both inputs are duplicated so binarizing never alters the caller's frame or the stored
		// background.
		byteIp = BinarizedImageCreator.getBinarizedImage(
				byteIp.duplicate(), backIp.duplicate(), minThreshold, maxThreshold);
		binImage.setProcessor("Binary Movie", byteIp); 
	}

	/**
	* shows image in the window
	* @param byteIp image to show
	*/
	public void showImage(ImageProcessor byteIp) {
		binImage.setProcessor("Binary Movie", byteIp); 
		// Unlike the threshold overload, this one also calls updateImage after swapping the
		// processor.
		binImage.updateImage();
	}

	/**
	* obtains image in the window as image process
	* @return image in this window
	*/
	public ImageProcessor getImage() {
		return binImage.getProcessor();
	}

	/**
	* changes the viewability of this window
	* @param isVisible the viewability of this window, visible if the value is true
	*/
	public void setVisible(boolean isVisible) {
		if(isVisible) {
			binImage.show();
		} else {
			binImage.hide();
		}
	}

	/**
	* obtains image window held in this instance
	*/
	public ImageWindow getWindow() {
		return binImage.getWindow();
	}
}

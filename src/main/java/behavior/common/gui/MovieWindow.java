package behavior.common.gui;

import ij.ImagePlus;
import ij.gui.ImageWindow;
import ij.process.ImageProcessor;

/**
 * This class shows the movie.
 */
public class MovieWindow {

	private ImagePlus image;

	public MovieWindow(ImageProcessor initIp) {
		image = new ImagePlus("Live Movie", initIp);
		// show() runs before getWindow(), which returns null until the image is displayed.
		this.setVisible(true);
		image.getWindow().setLocation(0, 150);
	}

	/**
	 * Shows the image which is only grayscaled.
	 * @param imgProcessor a source image. It is grayscaled.
	 */
	public void showImage(ImageProcessor imgProcessor) {

		// Replaces the displayed processor and keeps the title "Live Movie".
		image.setProcessor("Live Movie", imgProcessor);
	}

	/**
	 * Sets the position of the image.
	 * @param x x-coordinate
	 * @param y y-coordinate
	 */
	public void setLocation(int x, int y) {
		image.getWindow().setLocation(x, y);
	}

	/**
	 * Sets the visibility of the image
	 * @param isVisible If the value of this parameter is true, the image is visible
	 */
	public void setVisible(boolean isVisible) {
		if(isVisible) {
			image.show();
		} else {
			image.hide();
		}
	}

	/**
	 * Exposed so callers can swap the processor directly, as AndMovieWindow does.
	 */
	public ImagePlus getImage() {
		return this.image;
	}

	public ImageWindow getWindow() {
		return image.getWindow();
	}
}

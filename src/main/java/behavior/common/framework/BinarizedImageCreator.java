package behavior.common.framework;

import ij.process.ByteProcessor;
import ij.process.ImageProcessor;

/**
 * Separates the animal from the background.
 */
public class BinarizedImageCreator {

	/**
	 * Returns a new image where a pixel whose difference from the background lies within
	 * [minThreshold, maxThreshold] is the animal, black (0), and every other pixel is white (255).
	 */
	public static ImageProcessor getBinarizedImage(ImageProcessor current, ImageProcessor back,
			int minThreshold, int maxThreshold) {
		ImageProcessor currentByte = current.convertToByte(false);
		ImageProcessor backByte = back.convertToByte(false);
		int width = currentByte.getWidth();
		int height = currentByte.getHeight();
		ByteProcessor binary = new ByteProcessor(width, height);
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int difference = Math.abs(currentByte.get(x, y) - backByte.get(x, y));
				binary.set(x, y, (minThreshold <= difference && difference <= maxThreshold) ? 0 : 255);
			}
		}
		return binary;
	}
}

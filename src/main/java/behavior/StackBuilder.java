package behavior;

import ij.ImagePlus;
import ij.ImageStack;

public class StackBuilder {

	/**
	 * Returns a new image titled title whose stack holds image's processor as its first slice.
	 */
	public ImagePlus createStack(String title, ImagePlus image) {
		ImageStack stack = new ImageStack(image.getWidth(), image.getHeight());
		stack.addSlice("image0", image.getProcessor());
		return new ImagePlus(title, stack);
	}
}

/*
 * Collects processed frames into an ImageJ stack built from an initial image and writes the stack
 * out as TIFF.
 */
package behavior.common.framework;

import behavior.StackBuilder;

import ij.ImagePlus;
import ij.ImageStack;
import ij.io.FileSaver;
import ij.process.ImageProcessor;

public class MovieSaver {
	private ImagePlus image;
	protected ImagePlus stackImage;
	private ImageStack stack;

	public MovieSaver(ImageProcessor initIp) {
		image = new ImagePlus("Live Movie", initIp);
		StackBuilder sb = new StackBuilder();
		stackImage = sb.createStack("myStack", image);
		stack = stackImage.getStack();
	}

	public void addImageToStack(ImageProcessor imgProcessor) {
		// Each slice is labelled with the stack size before it is added.
		stack.addSlice("image" + stack.getSize(), imgProcessor);
	}

	public void save(String path, String fileName) {
		FileSaver saver;
		saver = new FileSaver(stackImage);
		// One slice is written as a single TIFF, more as a multi-page TIFF stack; path and
		// fileName are joined directly.
		if (stackImage.getStack().getSize() == 1) {
			saver.saveAsTiff((path + fileName));
		} else {
			saver.saveAsTiffStack((path + fileName));
		}
	}

}

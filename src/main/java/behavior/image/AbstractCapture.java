/*
 * Abstract image source declaring a package-private capture() that returns an ImagePlus, and
 * close().
 */
package behavior.image;

import ij.ImagePlus;

public abstract class AbstractCapture {
	abstract ImagePlus capture();
	abstract void close();
}

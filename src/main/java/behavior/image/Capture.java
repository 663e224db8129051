/*
 * Grabs one frame from the ImageCapture singleton and cuts it into a grid of w columns by h rows
 * through ImageDivider.
 */
package behavior.image;

import ij.ImagePlus;
import ij.process.ImageProcessor;

public class Capture {
	
	int scale = 1;	//extensive rate
	int w = 1;//number of divided images(horizontal)
	int h = 1;//number of divided images(vertical)
	ImageProcessor[] ip = null;
	
	public Capture(int w, int h){
		this.w = w;
		this.h = h;
	}
	
	
	public Capture(int scale, int w, int h){
		this.scale = scale;
		this.w = w;
		this.h = h;
		
	}
	
	public ImageProcessor[] capAndDiv(){
		ImagePlus imp = ImageCapture.getInstance().capture();
		ImageDivider id = new ImageDivider(this.w,this.h);
		// Tiles come back in row-major order, at index column + w*row, and the last result is also
		// kept in ip.
		ip = id.divideImage(imp);
		return ip;
	}
	
}

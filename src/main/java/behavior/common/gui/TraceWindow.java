package behavior.common.gui;

import behavior.common.framework.MovieSaver;

import ij.ImagePlus;
import ij.gui.Roi;
import ij.process.ByteProcessor;
import ij.process.ImageProcessor;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.List;

/**
* <p>
* This class indicates the path of the animal used in the research 
* on the separated image window.
* </p>
*
*/
public class TraceWindow {

	protected Point previous;
	protected ImagePlus image;
	protected ImageProcessor ip;

	protected List rois;
	protected int width, height;

	private MovieSaver saver;

	/**
	 * previous ends up as start, so a null start makes the first setNextPoint only mark a dot.
	 */
	public TraceWindow(Point start, int width, int height, List rois) {
		this.previous = null;
		this.width = width;
		this.height = height;
		this.rois = rois;
		this.previous = start;
	}

	public TraceWindow(int width, int height, List rois) {
		previous = null;
		this.width = width;
		this.height = height;
		this.rois = rois;
	}

	/**
	 * Rebuilds ip as a white canvas with each ROI outlined in gray and labelled from 1 near its
	 * bounding-box centre, then leaves black as the drawing colour for the path.
	 */
	protected void clear() {

		ip = new ByteProcessor(width, height);

		ip.setColor(Color.white);
		ip.fill();

		ip.setColor(Color.GRAY);
		for(int i = 0;i < rois.size();i++) {
			Roi roi = (Roi) rois.get(i);
			roi.drawPixels(ip);

			Rectangle rec = roi.getPolygon().getBounds();

			char[] digits = Integer.toString(i+1).toCharArray();
			ip.drawString(
					Integer.toString(i+1), 
					rec.x + (rec.width - ip.getFontMetrics().charsWidth(digits, 0, digits.length))/2, 
					rec.y + (rec.height + ip.getFontMetrics().getAscent())/2);
		}
		ip.setColor(Color.black);
	}
	
	/**
	* sets next point to show
	* @param current a point
	*/
	public void setNextPoint(Point current) {
		// ip must already exist, because clear() has run, before the first point arrives. The
		// first point only gets a 4x4 circle and does not refresh the window.
		if(previous == null) {
			previous = current;
			ip.drawOval(current.x - 2, current.y - 2, 4, 4);
		} else {
			ip.drawLine(previous.x, previous.y, current.x, current.y);
			ip.drawOval(current.x - 2, current.y - 2, 4, 4);
			previous = current;

			// The window is refreshed only after a line segment has been drawn.
			image.setProcessor("Trace Window", ip);
		}
	}

	/**
	* add image to save at last
	*/
	public void addImage() {
		// The first call seeds the saver with ip, and later calls append the current ip as a
		// frame.
		if(saver == null) {
			saver = new MovieSaver(ip);
		} else {
			saver.addImageToStack(ip);
		}
	}

	/**
	* resets the window
	*/
	public void reset() {
		clear();
		// Requires a previous point, and redraws only its marker on the fresh canvas.
		ip.drawOval(previous.x - 2, previous.y - 2, 4, 4);
	}

	/**
	* changes window viewability
	* @param isVisible a value whether this window is visible (if true)
	*/
	public void setVisible(boolean isVisible) {
		if(isVisible) {
			image.show();
		} else {
			image.hide();
		}
	}

	/**
	* returns saver used in this window
	* @return the movie saver used in this window
	*/
	public MovieSaver getSaver() {
		return this.saver;
	}

	/**
	* saves this window to image files
	* @param path path to save the mouse path
	* @param filename prefix string of the created filename
	*/
	public void save(String path, String filename) {
		// Does nothing if addImage was never called.
		if(saver != null) {
			saver.save(path, filename);
		}
	}
}

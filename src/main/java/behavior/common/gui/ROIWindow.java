package behavior.common.gui;

import ij.gui.Roi;
import ij.process.ImageProcessor;

import java.awt.Color;
import java.awt.Rectangle;
import java.util.List;

/**
 * The live frame ANDed with the animal's mask, with each ROI outlined and numbered.
 */
public class ROIWindow extends AndMovieWindow {

	protected List rois;

	public ROIWindow(ImageProcessor initIp, List rois) {
		super(initIp);
		this.rois = rois;
	}

	public void showImage(ImageProcessor imgProcessor, ImageProcessor binaryImage) {
		super.showImage(imgProcessor, binaryImage);
		drawRois(imgProcessor);
		getImage().updateAndDraw();
	}

	/**
	 * Outlines each ROI in gray with its number from 1 near its centre, as TraceWindow does.
	 */
	protected void drawRois(ImageProcessor ip) {
		ip.setColor(Color.GRAY);
		for(int i = 0;i < rois.size();i++) {
			Roi roi = (Roi) rois.get(i);
			roi.drawPixels(ip);
			drawLabel(ip, roi, Integer.toString(i+1));
		}
	}

	protected void drawLabel(ImageProcessor ip, Roi roi, String label) {
		Rectangle rec = roi.getPolygon().getBounds();
		ip.drawString(label,
				rec.x + (rec.width - ip.getFontMetrics().stringWidth(label))/2,
				rec.y + (rec.height + ip.getFontMetrics().getAscent())/2);
	}
}

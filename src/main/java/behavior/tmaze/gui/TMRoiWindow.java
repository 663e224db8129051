package behavior.tmaze.gui;

import behavior.common.gui.ROIWindow;
import behavior.tmaze.TMExecuter;

import ij.gui.Roi;
import ij.io.RoiDecoder;
import ij.process.ImageProcessor;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * The ROI window of the T-maze: it also outlines the left and right food ROIs, and fills those
 * where the food sensors last saw food.
 */
public class TMRoiWindow extends ROIWindow {

	private Roi leftFoodRoi;
	private Roi rightFoodRoi;
	private volatile boolean leftFood = false;
	private volatile boolean rightFood = false;

	public TMRoiWindow(ImageProcessor initIp, List rois) {
		super(initIp, rois);
		leftFoodRoi = readRoi("leftFoodRoi.roi");
		rightFoodRoi = readRoi("rightFoodRoi.roi");
	}

	/**
	 * Null when the food ROI is not set.
	 */
	private Roi readRoi(String fileName) {
		String path = TMExecuter.getPreferencePath() + "FoodRoi" + File.separator + fileName;
		if (!new File(path).exists()) {
			return null;
		}
		try {
			return new RoiDecoder(path).getRoi();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Called by FoodSensorMonitor with what the sensors read.
	 */
	public void setFoodExist(boolean left, boolean right) {
		leftFood = left;
		rightFood = right;
	}

	protected void drawRois(ImageProcessor ip) {
		super.drawRois(ip);
		drawFood(ip, leftFoodRoi, "L", leftFood);
		drawFood(ip, rightFoodRoi, "R", rightFood);
	}

	private void drawFood(ImageProcessor ip, Roi roi, String label, boolean food) {
		if (roi == null) {
			return;
		}
		ip.setColor(Color.GRAY);
		if (food) {
			ip.fill(roi);
		} else {
			roi.drawPixels(ip);
		}
		ip.setColor(food ? Color.WHITE : Color.GRAY);
		drawLabel(ip, roi, label);
	}
}

/*
 * Turns each frame into a tracked position: calculate binarizes it against the background using
 * the subclass thresholds, dilates it and keeps the particle data from OrgParticleAnalyze.
 * isExist, getX, getY and getPosition then read the first row of that data, so calculate must run
 * before any of them.
 */
package behavior.common.framework;

import ij.process.ImageProcessor;

import java.awt.Point;

public abstract class NewResultsCalculator {

	private ImageProcessor backIp;
	private int minSize;
	private int maxSize;
	private int minThreshold;
	private int maxThreshold;

	protected OrgParticleAnalyze org;
	protected int[][] xyaData;

	protected NewResultsCalculator(ImageProcessor backIp) {
		this.backIp = backIp;
		// These abstract getters run inside this constructor, before subclass fields are set, and
		// their values are fixed for the life of the object.
		minSize = this.getMinSize();
		maxSize = this.getMaxSize();
		minThreshold = this.getMinThreshold();
		maxThreshold = this.getMaxThreshold();
		org = new OrgParticleAnalyze();
		org.setParameter(minSize, maxSize);
	}

	public abstract int getMinSize();

	public abstract int getMaxSize();

	public abstract int getFrameWidth();

	public abstract int getFrameHeight();

	public abstract int getMinThreshold();

	public abstract int getMaxThreshold();

	/**
	 * 背景画像との比較で2値画像を作り，膨張処理をしてからパーティクルを検出します。
	 *
	 * @param currentIp
	 *            現在の画像
	 */
	public void calculate(ImageProcessor currentIp) {
		currentIp = BinarizedImageCreator.getBinarizedImage(currentIp, backIp, minThreshold, maxThreshold);
		currentIp.dilate();
		xyaData = org.analyzeParticle(currentIp);
	}

	public boolean isExist() {
		// A nonzero fourth column in the first row means a particle was found.
		if (xyaData[0][3] != 0) {
			return true;
		} else {
			return false;
		}
	}

	public int getX() {
		return xyaData[0][0];
	}

	public int getY() {
		return xyaData[0][1];
	}

	public Point getPosition() {
		return new Point(xyaData[0][0], xyaData[0][1]);
	}
}

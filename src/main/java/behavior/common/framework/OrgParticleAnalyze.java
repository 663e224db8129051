package behavior.common.framework;

import ij.ImagePlus;
import ij.measure.Measurements;
import ij.measure.ResultsTable;
import ij.plugin.filter.ParticleAnalyzer;
import ij.process.ImageProcessor;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Finds the black particles of a binary image.
 */
public class OrgParticleAnalyze {

	private int minSize = 0;
	private int maxSize = Integer.MAX_VALUE;

	/**
	 * Particle areas in pixels, both bounds included.
	 */
	public void setParameter(int minSize, int maxSize) {
		this.minSize = minSize;
		this.maxSize = maxSize;
	}

	/**
	 * One row per black particle whose area lies within the size range, largest first, each
	 * {centre x, centre y, perimeter, area}; a single row of zeros when there is none.
	 */
	public int[][] analyzeParticle(ImageProcessor binary) {
		ImageProcessor ip = binary.duplicate();
		// Black is the animal, whatever ImageJ's black background setting says.
		ip.setThreshold(0, 0, ImageProcessor.NO_LUT_UPDATE);
		ResultsTable table = new ResultsTable();
		ParticleAnalyzer analyzer = new ParticleAnalyzer(0,
				Measurements.AREA | Measurements.CENTROID | Measurements.PERIMETER, table, minSize, maxSize);
		analyzer.analyze(new ImagePlus("binary", ip), ip);

		int count = table.size();
		if (count == 0) {
			return new int[][] {{0, 0, 0, 0}};
		}
		int[][] particles = new int[count][];
		for (int i = 0; i < count; i++) {
			particles[i] = new int[] {
					(int) Math.round(table.getValue("X", i)),
					(int) Math.round(table.getValue("Y", i)),
					(int) Math.round(table.getValue("Perim.", i)),
					(int) Math.round(table.getValue("Area", i))};
		}
		Arrays.sort(particles, new Comparator<int[]>() {
			public int compare(int[] a, int[] b) {
				return b[3] - a[3];
			}
		});
		return particles;
	}
}

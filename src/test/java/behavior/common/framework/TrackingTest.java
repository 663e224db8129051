/*
 * Checks the tracking steps on small synthetic images: a frame against the background is
 * binarized, the binary image is dilated and its particles analyzed, and the largest particle in
 * the size range gives the animal's position. The calculator is built with fixed settings, the
 * binarizer is fed hand-set pixels, and the particle analyzer is fed two black squares.
 */
package behavior.common.framework;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import behavior.MazeFixture;

import ij.process.ByteProcessor;
import ij.process.ImageProcessor;

import java.awt.Point;

import org.junit.Test;

/**
 * Tracking: the frame against the background is binarized, dilated and its particles analyzed.
 */
public class TrackingTest {

	/**
	 * Builds a calculator on the given background whose size range is set per test, while the
	 * frame size and the threshold range stay fixed.
	 */
	private static NewResultsCalculator calculator(ImageProcessor back, final int minSize, final int maxSize) {
		return new NewResultsCalculator(back) {
			public int getMinSize() { return minSize; }
			public int getMaxSize() { return maxSize; }
			public int getFrameWidth() { return 60; }
			public int getFrameHeight() { return 80; }
			public int getMinThreshold() { return 100; }
			public int getMaxThreshold() { return 255; }
		};
	}

	@Test
	public void findsTheMouseInAFrame() {
		// The background is the empty 320x240 field at 200, and the mouse is a disc of radius 14
		// at 30, so the difference is 170 and falls inside 100 to 255.
		NewResultsCalculator calculator = calculator(MazeFixture.field(), 500, 99999);
		calculator.calculate(MazeFixture.mouseAt(100, 80, 14));
		assertTrue(calculator.isExist());
		assertEquals(new Point(100, 80), calculator.getPosition());
		// dilation grows the mouse beyond its own area
		int area = calculator.xyaData[0][3];
		// A disc of radius 14 covers about 616 pixels, so a larger first area shows the dilation
		// has been applied.
		assertTrue(area + " > " + Math.PI * 14 * 14, area > Math.PI * 14 * 14);

		// The empty field differs from the background nowhere, so no particle is found.
		calculator.calculate(MazeFixture.field());
		assertFalse(calculator.isExist());
	}

	@Test
	public void differenceWithinTheThresholdsIsTheAnimal() {
		ByteProcessor back = new ByteProcessor(4, 1);
		back.set(200);
		ByteProcessor current = new ByteProcessor(4, 1);
		// The differences from 200 are 99, 100, 150 and 151, which sit just outside, on both
		// edges, and just outside the range 100 to 150.
		current.putPixel(0, 0, 200 - 99);
		current.putPixel(1, 0, 200 - 100);
		current.putPixel(2, 0, 200 - 150);
		current.putPixel(3, 0, 200 - 151);
		ImageProcessor binary = BinarizedImageCreator.getBinarizedImage(current, back, 100, 150);
		// Pixels whose difference lies within the thresholds come out 0 and the others 255, so
		// only the two middle pixels are 0.
		assertArrayEquals(new byte[] {(byte) 255, 0, 0, (byte) 255}, (byte[]) binary.getPixels());
		// brighter than the background counts the same as darker
		current.putPixel(0, 0, 255);
		// 255 against 200 differs by 55, which is above 54 and so comes out 255; raising the top
		// threshold to 55 takes it in and gives 0.
		assertEquals(255, BinarizedImageCreator.getBinarizedImage(current, back, 50, 54).get(0, 0));
		assertEquals(0, BinarizedImageCreator.getBinarizedImage(current, back, 50, 55).get(0, 0));
	}

	/**
	 * Keeps x, y and area from a particle row and drops the perimeter at index 2.
	 */
	private static int[] xya(int[] row) {
		return new int[] {row[0], row[1], row[3]};
	}

	@Test
	public void particlesWithinTheSizeRangeLargestFirst() {
		ByteProcessor binary = new ByteProcessor(100, 100);
		binary.set(255);
		binary.setValue(0);
		// The black squares are 10x10 at (10, 10), with centre (15, 15) and area 100, and 20x20 at
		// (50, 50), with centre (60, 60) and area 400.
		binary.fill(new ij.gui.Roi(10, 10, 10, 10));
		binary.fill(new ij.gui.Roi(50, 50, 20, 20));
		OrgParticleAnalyze analyze = new OrgParticleAnalyze();

		analyze.setParameter(50, 1000);
		int[][] both = analyze.analyzeParticle(binary);
		assertEquals(2, both.length);
		// {x, y, area}; the perimeter is ImageJ's
		assertArrayEquals(new int[] {60, 60, 400}, xya(both[0]));
		assertArrayEquals(new int[] {15, 15, 100}, xya(both[1]));
		assertTrue(both[0][2] > both[1][2]);

		// A range of 100 to 399 keeps the 100-pixel square and drops the 400-pixel one.
		analyze.setParameter(100, 399);
		int[][] small = analyze.analyzeParticle(binary);
		assertEquals(1, small.length);
		assertArrayEquals(new int[] {15, 15, 100}, xya(small[0]));

		// When no particle fits the range, the result is a single all-zero row rather than an
		// empty array.
		analyze.setParameter(401, 1000);
		assertArrayEquals(new int[][] {{0, 0, 0, 0}}, analyze.analyzeParticle(binary));
	}
}

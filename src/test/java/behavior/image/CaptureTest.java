package behavior.image;

import static org.junit.Assert.assertEquals;

import behavior.MazeFixture;

import com.github.sarxos.webcam.Webcam;

import ij.IJ;
import ij.ImagePlus;
import ij.process.ByteProcessor;
import ij.process.ImageProcessor;

import java.io.File;

import org.junit.Test;

import stubs.camera.MovieWebcamDriver;

/**
 * Capture.capAndDiv takes the camera's current frame and splits it into tiles, row by row.
 */
public class CaptureTest {

	@Test
	public void splitsTheCurrentFrameIntoTiles() throws Exception {
		File home = MazeFixture.home();
		ByteProcessor frame = new ByteProcessor(320, 240);
		for (int y = 0; y < 240; y++) {
			for (int x = 0; x < 320; x++) {
				// Gives the top-left, top-right, bottom-left and bottom-right quadrants 10, 20, 30
				// and 40, so tile i holds only 10 * (i + 1) when tiles run left to right, then top
				// to bottom.
				frame.set(x, y, 10 * (1 + x / 160 + 2 * (y / 120)));
			}
		}
		File movie = new File(home, "quadrants.tif");
		IJ.saveAsTiff(new ImagePlus("quadrants", frame), movie.getPath());
		System.setProperty("tmaze.movie", movie.getPath());
		Webcam.setDriver(new MovieWebcamDriver());

		ImageProcessor[] tiles = new Capture(2, 2).capAndDiv();
		// Closes the shared capture so that a later test sets its own movie and opens the camera
		// again.
		ImageCapture.getInstance().close();

		assertEquals(4, tiles.length);
		for (int i = 0; i < 4; i++) {
			assertEquals(160, tiles[i].getWidth());
			assertEquals(120, tiles[i].getHeight());
			assertEquals(10 * (i + 1), (int) tiles[i].getStatistics().min);
			assertEquals(10 * (i + 1), (int) tiles[i].getStatistics().max);
		}
	}
}

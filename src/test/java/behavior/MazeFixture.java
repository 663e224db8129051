package behavior;

import com.github.sarxos.webcam.Webcam;

import ij.ImagePlus;
import ij.ImageStack;
import ij.gui.OvalRoi;
import ij.gui.Roi;
import ij.io.FileSaver;
import ij.io.RoiEncoder;
import ij.process.ByteProcessor;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import stubs.camera.MovieWebcamDriver;

/**
 * A T-maze on a 320x240 field for the tests: the shipped Image_TM in a home folder of its own,
 * projects with the seven cage fields and the two food ROIs, and a movie of a dark mouse.
 */
public class MazeFixture {

	public static final int BACKGROUND = 200;
	public static final int MOUSE = 30;
	/** Cage fields 1 to 7: left bait arm, left arm, right bait arm, right arm, start box, stem, field. */
	public static final Roi[] CAGE_FIELDS = {
		new Roi(0, 10, 60, 60), new Roi(60, 10, 75, 60), new Roi(260, 10, 60, 60),
		new Roi(185, 10, 75, 60), new Roi(120, 160, 80, 80), new Roi(135, 10, 50, 150),
		new Roi(0, 0, 320, 240)};
	public static final int[] START = {160, 200}, JUNCTION = {160, 40}, RIGHT_BAIT = {290, 40},
			LEFT_BAIT = {30, 40};

	public static File root;

	/** A fresh home folder, in the working folder, holding a copy of the shipped Image_TM. */
	public static File home() throws IOException {
		File home = Files.createTempDirectory(new File("").getAbsoluteFile().toPath(), "home").toFile();
		System.setProperty("user.home", home.getPath());
		root = new File(home, "Image_TM");
		root.mkdirs();
		File shipped = new File(System.getProperty("basedir", ".."), "Image_TM");
		for (File f : shipped.listFiles()) {
			Files.copy(f.toPath(), new File(root, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		return home;
	}

	/** A project with its ROIs and a reference file of mouseID=macro lines. */
	public static File project(String name, String reference, String... lines) throws IOException {
		File project = new File(root, name);
		for (String folder : new String[] {"Delays", "Images", "Preference/FoodRoi", "References", "Results", "Sessions", "Traces"}) {
			new File(project, folder).mkdirs();
		}
		for (int i = 0; i < CAGE_FIELDS.length; i++) {
			RoiEncoder.save(CAGE_FIELDS[i], new File(project, "Preference/Cage Field" + (i + 1) + ".roi").getPath());
		}
		RoiEncoder.save(new Roi(5, 25, 20, 30), new File(project, "Preference/FoodRoi/leftFoodRoi.roi").getPath());
		RoiEncoder.save(new Roi(295, 25, 20, 30), new File(project, "Preference/FoodRoi/rightFoodRoi.roi").getPath());
		if (reference != null) {
			PrintWriter writer = new PrintWriter(new File(project, "References/" + reference));
			for (String line : lines) {
				writer.println(line);
			}
			writer.close();
		}
		return project;
	}

	public static ByteProcessor field() {
		ByteProcessor ip = new ByteProcessor(320, 240);
		ip.setValue(BACKGROUND);
		ip.fill();
		return ip;
	}

	/** The field with a mouse of the given radius centred at (x, y). */
	public static ByteProcessor mouseAt(int x, int y, int radius) {
		ByteProcessor ip = field();
		ip.setValue(MOUSE);
		ip.fill(new OvalRoi(x - radius, y - radius, 2 * radius, 2 * radius));
		return ip;
	}

	/**
	 * Writes a looping movie at 5 frames a second and has the camera stand-in play it: 2 s of the
	 * empty field, then the mouse 4 s in the start box, to the right bait arm, 4 s there, back 4 s
	 * in the start box, to the left bait arm, 4 s there, and back 2 s in the start box.
	 */
	public static void playMovie() throws IOException {
		ImageStack stack = new ImageStack(320, 240);
		for (int i = 0; i < 10; i++) stack.addSlice(field());
		stay(stack, START, 20);
		move(stack, START, JUNCTION, RIGHT_BAIT);
		stay(stack, RIGHT_BAIT, 20);
		move(stack, RIGHT_BAIT, JUNCTION, START);
		stay(stack, START, 20);
		move(stack, START, JUNCTION, LEFT_BAIT);
		stay(stack, LEFT_BAIT, 20);
		move(stack, LEFT_BAIT, JUNCTION, START);
		stay(stack, START, 10);
		File movie = new File(root.getParentFile(), "movie.tif");
		new FileSaver(new ImagePlus("movie", stack)).saveAsTiffStack(movie.getPath());
		System.setProperty("tmaze.movie", movie.getPath());
		System.setProperty("tmaze.fps", "5");
		Webcam.setDriver(new MovieWebcamDriver());
	}

	private static void stay(ImageStack stack, int[] at, int frames) {
		for (int i = 0; i < frames; i++) stack.addSlice(mouseAt(at[0], at[1], 14));
	}

	/** 2 s from a through b to c. */
	private static void move(ImageStack stack, int[] a, int[] b, int[] c) {
		for (int i = 1; i <= 5; i++) {
			stack.addSlice(mouseAt(a[0] + (b[0] - a[0]) * i / 5, a[1] + (b[1] - a[1]) * i / 5, 14));
		}
		for (int i = 1; i <= 5; i++) {
			stack.addSlice(mouseAt(b[0] + (c[0] - b[0]) * i / 5, b[1] + (c[1] - b[1]) * i / 5, 14));
		}
	}
}

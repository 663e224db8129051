/*
 * Checks that the copy dialog fills an empty project with another project's ROIs. Project A is set
 * up by the fixture, and B gets only an empty Preference folder and is registered as the current
 * project. The dialog lists just one project, A. After Copy is clicked and the dialog closes, B's
 * ROI files must have the fixture's bounds.
 */
package behavior.tmaze.gui.dialog;

import static org.junit.Assert.assertEquals;

import behavior.Gui;
import behavior.MazeFixture;
import behavior.tmaze.TMExecuter;

import ij.io.RoiDecoder;

import java.awt.Window;
import java.io.File;
import java.util.concurrent.Callable;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Copy... at the ROI step: another project's cage fields and food ROIs come into this one.
 */
public class TMCopyRoiDialogTest {

	@Test
	public void copiesTheRoisOfTheChosenProject() throws Exception {
		MazeFixture.home();
		MazeFixture.project("A", null);
		File b = new File(MazeFixture.root, "B");
		new File(b, "Preference").mkdirs();
		new TMExecuter();
		final TMDialogManager manager = TMDialogManager.getInstance();
		manager.register("Project", "B");
		// Built on the event thread with invokeLater, so this thread does not wait for it and can
		// go on to look up the window by its title.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				new TMCopyRoiDialog(manager, true);
			}
		});
		final Window copy = Gui.window("Copy ROIs");
		Gui.onEdt(new Callable<Object>() {
			public Object call() {
				JComboBox projects = Gui.all(copy, JComboBox.class).get(0);
				assertEquals(1, projects.getItemCount());
				projects.setSelectedItem("A");
				return null;
			}
		});
		Gui.click(copy, "Copy");
		// The ROI files are read only after the dialog has stopped showing.
		Gui.waitUntil("the dialog to close", Gui.TIMEOUT, new Gui.Condition() {
			public boolean holds() {
				return !copy.isShowing();
			}
		});

		// Cage fields are numbered from 1 in the file names, so index 0 is read from "Cage
		// Field1.roi". Only their bounds are compared with the fixture.
		for (int i = 0; i < 7; i++) {
			String roi = new File(b, "Preference/Cage Field" + (i + 1) + ".roi").getPath();
			assertEquals(MazeFixture.CAGE_FIELDS[i].getBounds(), new RoiDecoder(roi).getRoi().getBounds());
		}
		assertEquals(new java.awt.Rectangle(5, 25, 20, 30),
				new RoiDecoder(new File(b, "Preference/FoodRoi/leftFoodRoi.roi").getPath()).getRoi().getBounds());
		assertEquals(new java.awt.Rectangle(295, 25, 20, 30),
				new RoiDecoder(new File(b, "Preference/FoodRoi/rightFoodRoi.roi").getPath()).getRoi().getBounds());
	}
}

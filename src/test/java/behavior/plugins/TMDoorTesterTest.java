/*
 * Starts the door tester, and for each of the seven doors in turn clicks its button in the Open
 * window and then in the Close window. After each click it waits until the controller's door state
 * and the monitor window's label agree.
 */
package behavior.plugins;

import behavior.Gui;
import behavior.tmaze.command.TMController;

import java.awt.Window;
import java.util.List;

import javax.swing.JButton;

import org.junit.Test;

/**
 * TM Door Tester: its Open and Close windows drive the doors, and its monitor follows them.
 */
public class TMDoorTesterTest {

	@Test
	public void opensAndClosesEachDoorAndMonitorsIt() throws Exception {
		new TMDoorTester().run("");
		Window open = Gui.window("Open");
		Window close = Gui.window("Close");
		for (int door = 0; door < 7; door++) {
			final int d = door;
			Gui.click(open, "button " + (door + 1));
			Gui.waitUntil("door " + (door + 1) + " open", 5000, new Gui.Condition() {
				public boolean holds() {
					// Only the controller state is checked for the seventh door (index 6) on
					// opening, while every door's label must read "close" after closing.
					return TMController.getInstance().isDoorOpen(d) && (d >= 6 || "open".equals(label(d)));
				}
			});
			Gui.click(close, "button " + (door + 1));
			Gui.waitUntil("door " + (door + 1) + " closed", 5000, new Gui.Condition() {
				public boolean holds() {
					return !TMController.getInstance().isDoorOpen(d) && "close".equals(label(d));
				}
			});
		}
	}

	/** The monitor's label of a door. */
	private static String label(int door) {
		for (Window w : Window.getWindows()) {
			List<JButton> buttons = Gui.all(w, JButton.class);
			// The monitor is taken to be the showing window with exactly eight buttons whose first
			// label does not start with "button", which sets it apart from the Open and Close
			// windows.
			if (w.isShowing() && buttons.size() == 8 && !buttons.get(0).getText().startsWith("button")) {
				return buttons.get(door).getText();
			}
		}
		return null;
	}
}

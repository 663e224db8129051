package behavior.plugins;

import static org.junit.Assert.assertTrue;

import behavior.Gui;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.Callable;

import javax.swing.JDialog;
import javax.swing.JTextField;

import org.junit.Test;

import stubs.apparatus.MazeApparatus;

/**
 * TM Food Test with the apparatus stand-in. Without ImageJ's window the result is printed.
 */
public class TMFoodTestTest {

	private ByteArrayOutputStream out = new ByteArrayOutputStream();

	private void run(String times, Runnable animal) throws Exception {
		// Standard output is captured because, without ImageJ's window, the plug-in prints its
		// result there.
		System.setOut(new PrintStream(out, true));
		Thread plugin = Gui.start(new Runnable() {
			public void run() {
				new TMFoodTest().run("");
			}
		});
		// The trial count is set on the event thread and the OK click is queued after it, so OK
		// reads the new text.
		final JDialog input = Gui.optionPane("how many times?");
		Gui.onEdt(new Callable<Object>() {
			public Object call() {
				Gui.all(input, JTextField.class).get(0).setText(times);
				return null;
			}
		});
		Gui.click(input, "OK");
		animal.run();
		// The join is bounded so that a plug-in that never finishes leaves the test to fail on its
		// output instead of hanging.
		plugin.join(30000);
	}

	@Test
	public void feedsBothSidesEachTrial() throws Exception {
		// Nothing eats the food, so each of the three trials finds food on both sides and
		// succeeds.
		run("3", new Runnable() {
			public void run() {
			}
		});
		assertTrue(out.toString(), out.toString().contains("succeed: 3\nfail: 0"));
	}

	@Test
	public void foodGoneWhenTheSensorsAreReadFails() throws Exception {
		run("2", new Runnable() {
			public void run() {
				try {
					// Waits for the left food to be placed before eating it, since eating earlier
					// would have nothing to remove.
					Gui.waitUntil("the left food", 5000, new Gui.Condition() {
						public boolean holds() {
							return MazeApparatus.getInstance().isFoodPresent(MazeApparatus.LEFT);
						}
					});
				} catch (Exception e) {
					throw new AssertionError(e);
				}
				MazeApparatus.getInstance().eat(MazeApparatus.LEFT);
			}
		});
		assertTrue(out.toString(), out.toString().contains("succeed: 1\nfail: 1"));
	}
}

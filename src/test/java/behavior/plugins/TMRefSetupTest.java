/*
 * Runs TM Reference Setup on its own thread and makes it reject, in turn, a reference name with a
 * space and a save with no mouse ID. It then adds two mice and checks that the saved reference
 * file holds one mouseID=macro line for each.
 */
package behavior.plugins;

import static org.junit.Assert.assertEquals;

import behavior.Gui;
import behavior.MazeFixture;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.Test;

/**
 * TM Reference Setup writes a project's reference file, and refuses a bad name or no mouse.
 */
public class TMRefSetupTest {

	@Test
	public void writesOneLinePerMouseAfterRefusingBadInput() throws Exception {
		MazeFixture.home();
		// The project starts with no reference file, so the saved file can only come from this
		// run.
		File project = MazeFixture.project("P1", null);
		Thread plugin = Gui.start(new Runnable() {
			public void run() {
				new TMRefSetup().run("");
			}
		});
		final Window setup = Gui.window("Reference Setup");

		// Field 0 holds the reference name; "my ref" contains a space and is refused.
		fill(setup, 0, "my ref", null);
		Gui.click(setup, "Save");
		Gui.answer("Invalid reference file name", "OK");

		fill(setup, 0, "ref1", null);
		Gui.click(setup, "Save");
		Gui.answer("Input at least one mouse ID", "OK");

		// Field 1 is the first mouse's ID, and combo box 1 takes its macro.
		fill(setup, 1, "M1", "right.txt");
		Gui.click(setup, "Add Mouse");
		// Add Mouse adds a field for a second mouse, giving three text fields in all, and filling
		// before it appears would hit the wrong index.
		Gui.waitUntil("a second mouse", Gui.TIMEOUT, new Gui.Condition() {
			public boolean holds() {
				return Gui.all(setup, JTextField.class).size() == 3;
			}
		});
		fill(setup, 2, "M2", "left.txt");
		Gui.click(setup, "Save");
		plugin.join(Gui.TIMEOUT);

		// Each line is written as ID=macro with no spaces and ends in the platform's line
		// separator, including the last.
		String expected = "M1=right.txt" + System.lineSeparator() + "M2=left.txt" + System.lineSeparator();
		assertEquals(expected, new String(Files.readAllBytes(new File(project, "References/ref1.txt").toPath())));
	}

	/** Types text into the index-th field, and picks macro in the list beside it. */
	private static void fill(final Window setup, final int index, final String text, final String macro) throws Exception {
		Gui.onEdt(new Callable<Object>() {
			public Object call() {
				// The same index picks both the text field and the combo box, so the nth list must
				// sit beside the nth field.
				Gui.all(setup, JTextField.class).get(index).setText(text);
				if (macro != null) {
					List<JComboBox> lists = Gui.all(setup, JComboBox.class);
					lists.get(index).setSelectedItem(macro);
				}
				return null;
			}
		});
	}
}

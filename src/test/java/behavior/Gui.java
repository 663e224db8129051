package behavior;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Plays the user on the plug-ins' Swing windows: finds showing windows and their components,
 * and clicks buttons on the event thread.
 */
public class Gui {

	public static final long TIMEOUT = 30000;

	public interface Condition {
		boolean holds() throws Exception;
	}

	public static void waitUntil(String what, long timeout, Condition condition) throws Exception {
		long end = System.currentTimeMillis() + timeout;
		while (!condition.holds()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			Thread.sleep(50);
		}
	}

	/** The showing window whose title starts with title. */
	public static Window window(final String title) throws Exception {
		final Window[] found = new Window[1];
		waitUntil("window " + title, TIMEOUT, new Condition() {
			public boolean holds() {
				for (Window w : Window.getWindows()) {
					if (w.isShowing() && title(w).startsWith(title)) {
						found[0] = w;
						return true;
					}
				}
				return false;
			}
		});
		return found[0];
	}

	/** The showing option pane dialog whose message holds text. */
	public static JDialog optionPane(final String text) throws Exception {
		final JDialog[] found = new JDialog[1];
		waitUntil("a dialog saying " + text, TIMEOUT, new Condition() {
			public boolean holds() {
				for (Window w : Window.getWindows()) {
					if (w.isShowing() && w instanceof JDialog) {
						for (JOptionPane pane : all((JDialog) w, JOptionPane.class)) {
							if (String.valueOf(pane.getMessage()).contains(text)) {
								found[0] = (JDialog) w;
								return true;
							}
						}
					}
				}
				return false;
			}
		});
		return found[0];
	}

	/** Answers the option pane that says text with the button labelled answer. */
	public static void answer(String text, String answer) throws Exception {
		click(optionPane(text), answer);
	}

	private static String title(Window w) {
		String title = w instanceof java.awt.Frame ? ((java.awt.Frame) w).getTitle()
				: w instanceof java.awt.Dialog ? ((java.awt.Dialog) w).getTitle() : null;
		return title == null ? "" : title;
	}

	/** Every component of type under root, in layout order. */
	public static <T> List<T> all(Container root, Class<T> type) {
		List<T> list = new ArrayList<T>();
		for (Component c : root.getComponents()) {
			if (type.isInstance(c)) {
				list.add(type.cast(c));
			}
			if (c instanceof Container) {
				list.addAll(all((Container) c, type));
			}
		}
		return list;
	}

	public static AbstractButton button(Container root, String text) {
		for (AbstractButton b : all(root, AbstractButton.class)) {
			if (text.equals(b.getText()) && b.isShowing()) {
				return b;
			}
		}
		throw new AssertionError("no button " + text);
	}

	/** Clicks later on the event thread, since a click may open a modal dialog. */
	public static void click(Container root, String text) {
		final AbstractButton b = button(root, text);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				b.doClick();
			}
		});
	}

	public static <T> T onEdt(final Callable<T> task) throws Exception {
		final Object[] result = new Object[1];
		final Exception[] error = new Exception[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					result[0] = task.call();
				} catch (Exception e) {
					error[0] = e;
				}
			}
		});
		if (error[0] != null) {
			throw error[0];
		}
		@SuppressWarnings("unchecked")
		T t = (T) result[0];
		return t;
	}

	public static Thread start(Runnable plugin) {
		Thread thread = new Thread(plugin, "plug-in");
		thread.start();
		return thread;
	}
}

/*
 * Drives a step-by-step settings wizard whose panels sit in three ordered lists (main, sub and
 * capture), indexed in that order by one counter. Next and Back move the counter and call
 * showDialog, which swaps the matching panel into the center. On Next a panel writes its values
 * into a shared table. Stepping past the last panel saves that table to preference.txt and
 * disposes the dialog. load fills every panel from the saved file, and typed getters parse entries
 * from the table; subclasses supply the paths and end().
 */
package behavior.common.gui.dialog;

import behavior.Version;
import behavior.common.gui.ExtendedJButton;

import ij.IJ;
import ij.process.ImageProcessor;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public abstract class AbstractDialogManager extends JDialog {

	/** Project Dialogs */
	private Vector dialogs;

	/** Sub Dialogs */
	private Vector subDialogs;

	/** Capture Dialogs */
	private Vector captureDialogs;

	/**
	 * Values registered by panels, keyed by name. complete() casts each value to String, and most
	 * getters parse them as ints.
	 */
	private Hashtable table;

	/** index of the current dialog */
	private int counter;

	/** current dialog to show */
	private AbstractDialogPanel currentDialog;

	private JPanel buttonPanel;
	private JLabel step;

	private JButton next , back, cancel;

	private boolean isComplete;

	/**
	 * Kept so Next can take the camera image when the user leaves this panel.
	 */
	private CameraSettingsDialogPanel cameraDialog;

	/**
	 * Kept so showDialog can hand it the camera image before it is displayed.
	 */
	private ThresholdDialogPanel thresholdDialog;

	/**
	 * Stays null until the user passes the camera panel with Next.
	 */
	private ImageProcessor backIp; 

	protected AbstractDialogManager() {

		// Modeless dialog owned by the ImageJ main window, with the version in the title.
		super(IJ.getInstance(), "Settings" + " (" + Version.getVersion() + ")", false);

		this.setResizable(false);

		table = new Hashtable();

		dialogs = new Vector();	
		subDialogs = new Vector();	
		captureDialogs = new Vector();	
		// The counter indexes dialogs, then subDialogs, then captureDialogs. With the five panels
		// added below, 0–1 are the project and session panels, 2 the parameter panel, and 3–4
		// camera and threshold.
		counter = 0;

		step = new JLabel("Step " + (counter+1) + " : ");
		step.setHorizontalAlignment(JLabel.LEFT);
		step.setFont(new Font("Dialog", Font.BOLD, 12));

		// The project panel is added first, so it sits at index 0, the slot removeProjectDialog
		// removes.
		AbstractDialogPanel projectDialog = constructProjectDialog();
		this.addDialog(projectDialog);

		AbstractDialogPanel sessionDialog = constructSessionDialog();

		ParameterDialogPanel paramDialog = new ParameterDialogPanel(this);

		cameraDialog = new CameraSettingsDialogPanel(this);
		thresholdDialog = new ThresholdDialogPanel(this);

		this.addDialog(sessionDialog);
		this.addSubDialog(paramDialog);
		this.addCaptureDialog(cameraDialog);
		this.addCaptureDialog(thresholdDialog);

		buttonPanel = new JPanel(new GridBagLayout());
		next = new ExtendedJButton("Next >");
		back = new ExtendedJButton("< Back");
		// The wizard starts at step 0, where there is nothing to go back to.
		back.setEnabled(false);
		cancel = new JButton("Cancel");

		next.addActionListener(new NextActionListener());
		back.addActionListener(new BackActionListener());
		cancel.addActionListener(new CancelActionListener());

		GridBagConstraints gbc = new GridBagConstraints();

		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 0.4;
		gbc.anchor = GridBagConstraints.LINE_END;
		buttonPanel.add(back, gbc);
		gbc.gridx = 1;
		gbc.weightx = 0.0;
		buttonPanel.add(next, gbc);
		gbc.gridx = 2;
		gbc.weightx = 0.6;
		buttonPanel.add(cancel, gbc);

		this.setLayout(new BorderLayout());
		// Closing the window only hides it, while Cancel and complete dispose it.
		this.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);

		this.add(step, BorderLayout.NORTH);
		this.add(buttonPanel, BorderLayout.SOUTH);

		this.setBounds(350, 150, 350, 280);
	}

	protected AbstractDialogPanel constructProjectDialog() {
		return new ProjectDialogPanel(this);
	}

	protected AbstractDialogPanel constructSessionDialog() {
		return new SessionDialogPanel(this);
	}

	/**
	 * Skips the main panels: it loads saved values into all panels, then starts at the first sub
	 * panel, index dialogs.size().
	 */
	public void showSubDialog() {

		load();
		counter = dialogs.size();
		showDialog();
	}

	public void showAllDialog() {
		showDialog();
	}

	private void showDialog() {

		isComplete = false;

		// A counter below zero is clamped to the first panel; one past the end finishes the
		// wizard.
		if(counter < 0) {
			counter = 0;
		} else if(counter >= dialogs.size() 
				+ subDialogs.size() + captureDialogs.size()) {
			this.complete();
			return;
		}

		// The previous panel is removed so only one panel occupies the center.
		if(currentDialog != null)
			this.remove(currentDialog);

		if(counter < dialogs.size()) {
			currentDialog = (AbstractDialogPanel) dialogs.get(counter);
		} else if(counter < dialogs.size() + subDialogs.size()) {
			currentDialog = (AbstractDialogPanel) subDialogs.get(counter - dialogs.size());
		} else {
			currentDialog = (AbstractDialogPanel) captureDialogs.get(counter - dialogs.size() - subDialogs.size());
			// Example: counter 4 gives capture index 4-2-1 = 1, the threshold panel, which gets
			// the image captured at the camera step.
			if(currentDialog == thresholdDialog) {
				thresholdDialog.setBackIp(this.backIp);
			}
		}

		step.setText("Step " + (counter+1) + " : ");

		currentDialog.preprocess();
		this.add(currentDialog, BorderLayout.CENTER);

		// The dialog only grows to fit the panel's preferred size and never shrinks.
		if(this.getWidth() < this.getPreferredSize().width)
			this.setSize(this.getPreferredSize().width, this.getHeight());
		if(this.getHeight() < this.getPreferredSize().height)
			this.setSize(this.getWidth(), this.getPreferredSize().height);

		this.setVisible(true);

		// postprocess runs after the dialog is visible, so a panel can act on components that are
		// already shown.
		currentDialog.postprocess();
		this.repaint();
	}

	public abstract String getRootPath();
	public abstract String getPreferencePath();

	/**
	 * Runs when Next goes past the last panel.
	 */
	private void complete() {

		String path = getPreferencePath();
		String filename = "preference.txt";
		Properties properties = new Properties();
		for(Enumeration keys = table.keys();keys.hasMoreElements();) {
			String key = (String) keys.nextElement();
			String value = (String) table.get(key);
			properties.put(key, value);
		}

		try {
			// Path and filename are joined directly, so getPreferencePath must end with a
			// separator. A write failure only prints a stack trace, and isComplete is still set to
			// true.
			FileOutputStream output = new FileOutputStream(new File(path+filename));
			properties.store(output, "preference");
			output.close();
		} catch(FileNotFoundException e) {
			e.printStackTrace();
		} catch(IOException e) {
			e.printStackTrace();
		}

		isComplete = true;

		this.dispose();
	}

	/**
	 * Reads preference.txt from the preference path and passes the same Properties to every panel,
	 * in step order.
	 */
	protected void load() {

		String path = getPreferencePath();
		String filename = "preference.txt";

		Properties properties = new Properties();
		try {
			File file = new File(path+filename);

			if(file.exists()) {
				FileInputStream input = new FileInputStream(new File(path+filename));
				properties.load(input);
				input.close();
			} else {
				// When no file exists, each panel's load receives null and must handle it.
				properties = null;
			}
		} catch(FileNotFoundException e) {
			e.printStackTrace();
		} catch(IOException e) {
			e.printStackTrace();
		}

		for(Iterator it = dialogs.iterator();it.hasNext();) {
			AbstractDialogPanel dialog = (AbstractDialogPanel) it.next();
			dialog.load(properties);
		}
		for(Iterator it = subDialogs.iterator();it.hasNext();) {
			AbstractDialogPanel dialog = (AbstractDialogPanel) it.next();
			dialog.load(properties);
		}
		for(Iterator it = captureDialogs.iterator();it.hasNext();) {
			AbstractDialogPanel dialog = (AbstractDialogPanel) it.next();
			dialog.load(properties);
		}
	}

	protected void addSubDialog(AbstractDialogPanel dialog) {
		this.subDialogs.add(dialog);
	}

	protected void addDialog(AbstractDialogPanel dialog) {
		this.dialogs.add(dialog);
	}

	protected void addCaptureDialog(AbstractDialogPanel dialog) {
		this.captureDialogs.add(dialog);
	}

	/**
	 * Removes whatever is at index 0 of the main list; that list must not be empty.
	 */
	protected void removeProjectDialog() {
		dialogs.remove(0);
	}

	public class NextActionListener implements ActionListener {

		public void actionPerformed(ActionEvent e) {

			// A panel can veto moving on, for example when its input is incomplete.
			if(!currentDialog.canGoNext()) {
				return;
			}

			// The counter moves first so the button label reflects the step about to be shown.
			counter++;
			setButtonLabel();

			// Values are registered before endprocess, so a panel still holds its inputs when it
			// writes them.
			currentDialog.registerParameter(table);

			if(currentDialog == cameraDialog) {
				backIp = cameraDialog.getImage();
			}

			currentDialog.endprocess();

			// After the first panel, the saved preferences are loaded into all panels from the
			// path reported at that moment.
			if(counter == 1) {
				load();
				back.setEnabled(true);
			}

			showDialog();
		}
	}

	public class BackActionListener implements ActionListener {

		public void actionPerformed(ActionEvent e) {

			// Going back registers nothing, so values edited on the panel being left are kept only
			// if Next is pressed later.
			counter--;
			setButtonLabel();

			currentDialog.endprocess();

			if(counter == 0) {
				back.setEnabled(false);
			}

			showDialog();
		}
	}

	public class CancelActionListener implements ActionListener {

		public void actionPerformed(ActionEvent e) {

			// Cancel never calls complete, so isComplete stays false and nothing is saved.
			currentDialog.endprocess();

			dispose();
		}
	}
	public JButton getNextButton() {
		return next;
	}

	private void setButtonLabel() {

		// With five panels, moving to counter 4 (the last step) makes this 5 == 5, so the button
		// reads Complete.
		if((dialogs.size()+ subDialogs.size() + captureDialogs.size()) == counter+1) {
			next.setText("Complete");
		} else {
			next.setText("Next >");
		}
	}

	public void register(String key, Object value) {
		table.put(key, value);
	}

	public boolean isComplete() {
		return isComplete;
	}

	protected String getValue(String key) {
		return ((String) table.get(key));
	}

	public String getTrialID() {
		return getValue("Trial");
	}

	public String getSessionName() {
		return getValue("Session");
	}

	public int getMinThreshold() {
		// new Integer parses the stored string; a missing or non-numeric value throws
		// NumberFormatException.
		return new Integer(getValue("MinThreshold"));
	}

	public int getMaxThreshold() {
		return new Integer(getValue("MaxThreshold"));
	}

	public int getDuration() {
		return new Integer(getValue("Duration"));
	}

	public int getRate() {
		return new Integer(getValue("Rate"));
	}

	public int getMinSize() {
		return new Integer(getValue("MinSize"));
	}

	public int getMaxSize() {
		return new Integer(getValue("MaxSize"));
	}

	public int getFrameWidth() {
		return new Integer(getValue("Width"));
	}

	public int getFrameHeight() {
		return new Integer(getValue("Height"));
	}

	public boolean isInvert() {
		// Requires an "invert" entry to have been registered; the value is compared through
		// toString, so a Boolean or a String works.
		return table.get("invert").toString().equals("true");
	}

	public String getProjectID() {
		return getValue("Project");
	}

	public String getMouseID() {
		return getValue("mouse id");
	}

	public ImageProcessor getBackIp() {
		return backIp;
	}

	public abstract void end();
}

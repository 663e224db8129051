/*
 * Lists the other projects under the root and, on Copy, copies the chosen one's Cage Field ROI
 * files from its Preference folder and every ROI file from its FoodRoi subfolder into this
 * project's matching folders. Cancel, closing, or a finished copy dispose the dialog, while a
 * failed copy keeps it open with an error. Because setVisible comes last, a modal dialog's
 * constructor returns only after it closes.
 */
package behavior.tmaze.gui.dialog;

import behavior.common.gui.dialog.AbstractDialogManager;
import behavior.common.gui.dialog.BehaviorDialog;
import behavior.tmaze.TMExecuter;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Copies the cage-field and food ROIs of another project under the root into this project's
 * Preference folder.
 */
public class TMCopyRoiDialog extends JDialog implements ActionListener {

	private JComboBox projectList;
	private JButton copy, cancel;

	public TMCopyRoiDialog(AbstractDialogManager owner, boolean modal) {
		super(owner, "Copy ROIs", modal);
		projectList = new JComboBox();
		File[] projects = new File(TMExecuter.getRootPath()).listFiles();
		if (projects != null) {
			for (int i = 0; i < projects.length; i++) {
				// The current project is left out so it cannot be copied onto itself; the list is
				// empty when no other project exists.
				if (projects[i].isDirectory() && !projects[i].getName().equals(owner.getProjectID())) {
					projectList.addItem(projects[i].getName());
				}
			}
		}
		copy = new JButton("Copy");
		cancel = new JButton("Cancel");
		copy.addActionListener(this);
		cancel.addActionListener(this);

		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.LINE_END;
		panel.add(new JLabel("Copy ROIs from project : "), gbc);
		gbc.gridx = 1;
		panel.add(projectList, gbc);
		JPanel buttons = new JPanel(new FlowLayout());
		buttons.add(copy);
		buttons.add(cancel);
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.CENTER;
		panel.add(buttons, gbc);
		getContentPane().add(panel);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		pack();
		setLocationRelativeTo(owner);
		setVisible(true);
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == copy) {
			// No selection means the list is empty.
			if (projectList.getSelectedItem() == null) {
				BehaviorDialog.showErrorDialog(this, "There is no other project.");
				return;
			}
			String from = TMExecuter.getRootPath() + projectList.getSelectedItem() + File.separator
					+ "Preference" + File.separator;
			String to = TMExecuter.getPreferencePath();
			try {
				copyRois(new File(from), new File(to), "Cage Field");
				// An empty prefix matches every ".roi" name, so the whole FoodRoi folder is
				// copied, into the same FoodRoi folder under the preference path that TMRoiWindow
				// reads the food ROIs from.
				copyRois(new File(from + "FoodRoi"), new File(to + "FoodRoi"), "");
			} catch (IOException exception) {
				exception.printStackTrace();
				BehaviorDialog.showErrorDialog(this, "Could not copy the ROIs : " + exception.getMessage());
				// Files copied before the failure remain, and the dialog stays open so the copy
				// can be tried again.
				return;
			}
		}
		dispose();
	}

	/**
	 * Copies the ".roi" files of from whose names start with prefix, replacing those in to.
	 */
	private void copyRois(File from, File to, final String prefix) throws IOException {
		File[] list = from.listFiles(new FileFilter() {
			public boolean accept(File file) {
				return file.getName().startsWith(prefix) && file.getName().endsWith(".roi");
			}
		});
		// listFiles gives null when from is missing or not a folder; nothing is copied then, and
		// to is not created.
		if (list == null) {
			return;
		}
		to.mkdirs();
		for (int i = 0; i < list.length; i++) {
			Files.copy(list[i].toPath(), new File(to, list[i].getName()).toPath(),
					StandardCopyOption.REPLACE_EXISTING);
		}
	}
}

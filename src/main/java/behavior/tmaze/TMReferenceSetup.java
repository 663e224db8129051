/*
 * Builds a modal form whose rows pair a typed mouse ID with a macro file, then turns the filled
 * rows into the reference file. The Frame constructor lets the user pick the project from the
 * folders under the root, while the dialog-manager constructor fixes it. Both build the same form
 * through createDialog, and whether projectList is null tells createDialog and save which case
 * applies. Row widgets live in two vectors indexed alike, which save reads back in order.
 */
package behavior.tmaze;

import behavior.Version;
import behavior.common.gui.ExtendedJTextField;
import behavior.common.gui.dialog.AbstractDialogManager;
import behavior.common.gui.dialog.BehaviorDialog;
import behavior.common.util.FilenameValidator;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collections;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Writes a reference file, &lt;project&gt;/References/&lt;name&gt;.txt, that gives each mouse its
 * macro file: one "mouseID=macroFile" line per mouse, the macro chosen among those in the root
 * folder. The dialog is modal: the constructor returns once it is closed.
 */
public class TMReferenceSetup extends JDialog implements ActionListener {

	/**
	 * Set only by the dialog-manager constructor; null when projectList is used instead.
	 */
	private String projectID;
	/**
	 * Null in the dialog-manager case. Empty when the root holds no folder or cannot be listed,
	 * and save then reports that there is no project.
	 */
	private JComboBox projectList;
	private JTextField nameField;
	private JPanel mousePanel;
	/**
	 * mouseFields and macroLists grow together in addMouseRow, so index i of each belongs to the
	 * same row.
	 */
	private Vector mouseFields = new Vector();
	private Vector macroLists = new Vector();
	/**
	 * Filled once in createDialog, and every row's combo box lists these names.
	 */
	private Vector macroFiles = new Vector();
	private JButton add, save, cancel;

	/**
	 * The plug-in's form: the project is chosen among the folders under the root. owner may be
	 * null.
	 */
	public TMReferenceSetup(Frame owner) {
		super(owner, "Reference Setup (" + Version.getVersion() + ")", true);
		projectList = new JComboBox();
		// listFiles gives null when the root is missing or not a folder, which leaves the list
		// empty instead of failing.
		File[] list = new File(TMExecuter.getRootPath()).listFiles();
		if (list != null) {
			for (int i = 0; i < list.length; i++) {
				if (list[i].isDirectory()) {
					projectList.addItem(list[i].getName());
				}
			}
		}
		createDialog();
	}

	/**
	 * The project step's form, for the project named projectID.
	 */
	public TMReferenceSetup(AbstractDialogManager owner, String projectID) {
		super(owner, "Reference Setup (" + Version.getVersion() + ")", true);
		this.projectID = projectID;
		createDialog();
	}

	private void createDialog() {
		// The macro files are the files of the root folder that name a known strategy.
		File[] list = new File(TMExecuter.getMacroPath()).listFiles();
		if (list != null) {
			for (int i = 0; i < list.length; i++) {
				// A directory gets "", so the same test that drops an empty or OTHER strategy type
				// drops it too.
				String type = list[i].isFile() ? TMReferenceValidator.getStrategyType(list[i].getName()) : "";
				if (!type.equals("") && !type.equals("OTHER")) {
					macroFiles.add(list[i].getName());
				}
			}
			Collections.sort(macroFiles);
		}

		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.LINE_END;
		panel.add(new JLabel("Project : "), gbc);
		gbc.gridx = 1;
		gbc.anchor = GridBagConstraints.LINE_START;
		// With a fixed project, a plain label shows its ID since there is nothing to choose.
		panel.add(projectList != null ? projectList : new JLabel(projectID), gbc);

		nameField = new ExtendedJTextField("", 10);
		gbc.gridx = 0;
		gbc.gridy++;
		gbc.anchor = GridBagConstraints.LINE_END;
		panel.add(new JLabel("Reference File Name : "), gbc);
		gbc.gridx = 1;
		gbc.anchor = GridBagConstraints.LINE_START;
		panel.add(nameField, gbc);

		mousePanel = new JPanel(new GridBagLayout());
		mousePanel.add(new JLabel("Mouse ID"), rowConstraints(0, 0));
		mousePanel.add(new JLabel("Task"), rowConstraints(1, 0));
		addMouseRow();
		gbc.gridx = 0;
		gbc.gridy++;
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.CENTER;
		panel.add(mousePanel, gbc);

		add = new JButton("Add Mouse");
		save = new JButton("Save");
		cancel = new JButton("Cancel");
		JPanel buttons = new JPanel(new FlowLayout());
		buttons.add(add);
		buttons.add(save);
		buttons.add(cancel);
		add.addActionListener(this);
		save.addActionListener(this);
		cancel.addActionListener(this);

		getContentPane().add(panel, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		pack();
		setLocationRelativeTo(getOwner());
		// setVisible on a modal dialog blocks until it is disposed, so every widget and listener
		// must exist before this call, and it must stay last.
		setVisible(true);
	}

	private GridBagConstraints rowConstraints(int x, int y) {
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = x;
		gbc.gridy = y;
		return gbc;
	}

	private void addMouseRow() {
		// Row 0 holds the headers, so rows start at 1: with no rows yet the new one goes to row 1,
		// with two rows to row 3.
		int row = mouseFields.size() + 1;
		JTextField field = new ExtendedJTextField("", 10);
		JComboBox macroList = new JComboBox(macroFiles);
		mouseFields.add(field);
		macroLists.add(macroList);
		mousePanel.add(field, rowConstraints(0, row));
		mousePanel.add(macroList, rowConstraints(1, row));
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == add) {
			addMouseRow();
			pack();
		} else if (e.getSource() == save) {
			if (save()) {
				// A failed save leaves the dialog open so the input can be corrected.
				dispose();
			}
		} else {
			// Any other source is Cancel, which closes without writing anything.
			dispose();
		}
	}

	/**
	 * Writes the reference file, or shows why it cannot and returns false.
	 */
	private boolean save() {
		String name = nameField.getText();
		if (!FilenameValidator.validate(name)) {
			BehaviorDialog.showErrorDialog(this, "Invalid reference file name.\nThe name must not be empty, and must not contain : \n\\ / : * ? \" < > |");
			return false;
		}
		String project = projectList != null ? (String) projectList.getSelectedItem() : projectID;
		if (project == null) {
			BehaviorDialog.showErrorDialog(this, "There is no project : create one at the project step of TM Online first.");
			return false;
		}
		// With no macro file each combo box has no selection, so a row would be written as
		// "ID=null"; this check stops that before any row is read.
		if (macroFiles.isEmpty()) {
			BehaviorDialog.showErrorDialog(this, "There is no macro file in " + TMExecuter.getMacroPath());
			return false;
		}
		StringBuffer content = new StringBuffer();
		for (int i = 0; i < mouseFields.size(); i++) {
			String mouseID = ((JTextField) mouseFields.get(i)).getText();
			// Blank rows are skipped, so extra rows are harmless, but a single invalid ID rejects
			// the whole save.
			if (mouseID.equals("")) continue;
			if (!FilenameValidator.validate(mouseID)) {
				BehaviorDialog.showErrorDialog(this, "Invalid mouse ID : " + mouseID + "\nA mouse ID must not contain spaces or : \n\\ / : * ? \" < > |");
				return false;
			}
			content.append(mouseID + "=" + ((JComboBox) macroLists.get(i)).getSelectedItem() + TMConstants.LINE_SEPARATOR);
		}
		// Empty only when every row was blank, since each kept row adds at least "=" and a line
		// separator.
		if (content.length() == 0) {
			BehaviorDialog.showErrorDialog(this, "Input at least one mouse ID.");
			return false;
		}

		// The project name is appended to the root path with no separator between them.
		File folder = new File(TMExecuter.getRootPath() + project + File.separator + "References");
		folder.mkdirs();
		File file = new File(folder, name + ".txt");
		// 0 is yes; No, or closing the question, keeps the existing file and leaves the dialog
		// open.
		if (file.exists() && BehaviorDialog.showQuestionDialog(this, file.getName() + " already exists.\nOverwrite it?") != 0) {
			return false;
		}
		try {
			BufferedWriter writer = new BufferedWriter(new FileWriter(file));
			writer.write(content.toString());
			writer.close();
		} catch (IOException exception) {
			exception.printStackTrace();
			BehaviorDialog.showErrorDialog(this, "Could not write " + file.getPath() + " : " + exception.getMessage());
			return false;
		}
		// The written file is checked by TMReferenceValidator and removed if it fails, so no
		// invalid reference file stays in the folder.
		if (!TMReferenceValidator.validate(file.getPath())) {
			file.delete();
			BehaviorDialog.showErrorDialog(this, "The reference file is not valid : check the macro files.");
			return false;
		}
		return true;
	}
}

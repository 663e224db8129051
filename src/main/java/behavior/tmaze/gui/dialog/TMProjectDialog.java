/*
 * First step of the T-maze settings: the user picks or types a project name from the folders under
 * the root path. canGoNext checks the name, offers to create the project folder with its standard
 * subfolders, and then loops until References holds at least one valid reference file, offering
 * the reference setup each time none is found. Pressing Enter in the name editor clicks the
 * manager's Next button.
 */
package behavior.tmaze.gui.dialog;

import behavior.common.gui.ExtendedJComboBox;
import behavior.common.gui.dialog.AbstractDialogManager;
import behavior.common.gui.dialog.AbstractDialogPanel;
import behavior.common.gui.dialog.BehaviorDialog;
import behavior.common.util.FilenameValidator;
import behavior.tmaze.TMExecuter;
import behavior.tmaze.TMReferenceSetup;
import behavior.tmaze.TMReferenceValidator;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileFilter;
import java.util.Hashtable;
import java.util.Properties;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class TMProjectDialog extends AbstractDialogPanel implements ActionListener{
	/**
	 * Placeholder text shown as the initial selection; it is replaced by whatever the user types
	 * or picks.
	 */
	private String projectID = "Input Project Name";
	private ExtendedJComboBox projectList;
	
	public TMProjectDialog(AbstractDialogManager manager){
		super(manager);

		setLayout(new GridBagLayout());
		JLabel label = new JLabel("Project ID : ");
		label.setHorizontalAlignment(SwingConstants.RIGHT);
		projectList = new ExtendedJComboBox();
		// Enter in the editable field fires actionPerformed, which clicks Next.
		projectList.getEditor().addActionListener(this);
		File root = new File(TMExecuter.getRootPath());
		File[] list = root.listFiles();
		if(list != null){
			for(int i=0;i<list.length;i++){
				// Only directories under the root path are offered as existing projects.
				if(list[i].isDirectory()){
					projectList.addItem(list[i].getName());
				}
			}
		}
		projectList.setSelectedItem(projectID);
		
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.anchor = GridBagConstraints.LINE_END;
		add(label,gbc);
		gbc.gridx = 1;
		add(projectList,gbc);
	}
	
	public void postprocess(){
		projectList.requestFocus();
	}

	public void registerParameter(Hashtable table) {
		table.put("Project",getProjectID());
	}
	
	private String getProjectID(){
		return projectList.getText();
	}

	public void load(Properties properties) {
		//DO NOTHING
	}

	public boolean canGoNext(){
		String input = getProjectID();
		// Rejects names that FilenameValidator does not accept, such as empty ones or ones with
		// the characters listed in the message, before any folder is touched.
		if(!FilenameValidator.validate(input)){
			BehaviorDialog.showErrorDialog(
					this,
					"Invalid Project ID.\n"+
					"Project ID must not be empty, and must not contain : \n"+
					"\\ / : * ? \" < > |"
			);
			return false;
		}
		
		String path = manager.getRootPath()+input;
		File file = new File(path);
		
		//if no folder such as expected, ask creating it.
		if(!file.exists()){
			int input_int = BehaviorDialog.showQuestionDialog(
					manager,
					"No such Folder : "+input+"\n"+
					"Create new project?"
			);
			switch(input_int){
			// Answer 0 creates the project folder and its seven subfolders; any other answer keeps
			// the user on this panel.
			case 0:
				//start new project.
				file.mkdirs();
				
				//folders to create
				(new File(path+"/Delays")).mkdirs();
				(new File(path+"/Images")).mkdirs();
				(new File(path+"/Preference")).mkdirs();
				(new File(path+"/References")).mkdirs();
				(new File(path+"/Results")).mkdirs();
				(new File(path+"/Sessions")).mkdirs();
				(new File(path+"/Traces")).mkdirs();

				break;
			default:
				return false;
			}
		}
		
		//If there is no reference file in the project, ask setup it.
		file = new File(path+"/References");
		// An existing project without a References folder gets one, so the listing below has a
		// folder to read.
		if(!file.exists()){
			file.mkdirs();
		}

		// Lists valid reference files again on each pass, so a file added by the setup is found on
		// the next pass. The loop ends when at least one file passes TMReferenceValidator or when
		// the user declines the setup.
		while(true){
			File[] list = file.listFiles(new FileFilter(){
				@Override
				public boolean accept(File pathname) {
					String path = pathname.getPath();
					if(path.substring(path.length()-4).equals(".txt") && TMReferenceValidator.validate(path)){
						return true;
					}else{
						return false;
					}
				}
			});
			if(list.length > 0){
				break;
			}else{
				int input_int = BehaviorDialog.showQuestionDialog(this,"Reference files don't exist.\nSetup Reference?");
				if(input_int == 0){
					//start setup.
					new TMReferenceSetup(manager,input);
				}else{
					return false;
				}
			}
		}
		return true;
	}

	public void actionPerformed(ActionEvent arg0) {
		// Lets Enter in the name field act like the Next button.
		manager.getNextButton().doClick();
	}
}

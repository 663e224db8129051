/*
 * Collects the settings for one T-maze trial: the trial name, a reference file, a mouse ID, the
 * free-choice count, the cut-off and confinement times, and an optional delay file. The mouse IDs
 * are the keys of the selected reference file, and each key maps to a task file whose strategy is
 * shown next to it. load fills the fields and builds the delay-file combo, so it must run before
 * preprocess, which lays out all the components. postprocess then restores the mouse selection.
 * registerParameter writes the values into the shared table and flags edited parameters, and
 * canGoNext asks before an existing trace image is overwritten.
 */
package behavior.tmaze.gui.dialog;

import behavior.common.gui.ExtendedJTextField;
import behavior.common.gui.dialog.AbstractDialogManager;
import behavior.common.gui.dialog.AbstractDialogPanel;
import behavior.common.gui.dialog.BehaviorDialog;
import behavior.tmaze.TMConstants;
import behavior.tmaze.TMExecuter;
import behavior.tmaze.TMReferenceValidator;
import behavior.tmaze.strategy.StrategyFactory;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Properties;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;

/**
 * Panel for the per-trial T-maze parameters, driven by the dialog manager through preprocess,
 * load, postprocess, registerParameter and canGoNext.
 */
public class TMDialog extends AbstractDialogPanel{
	/**
	 * Maps each mouse ID to a task file name, loaded from the selected reference file, and rebuilt
	 * whenever the reference changes.
	 */
	private Properties macroProperty;
	private JLabel macroNameLabel;
	private JSpinner choiceNumSpinner,timeLimitSpinner,penaltySpinner;
	private JComboBox referenceList;
	private JComboBox mouseList = new JComboBox();
	private JCheckBox delay_check;
	private JComboBox delay_file;
	private JTextField trialField;
	private String choice,timeLimit,penalty,trialName,mouseName,delayFileName,macroFile,referenceFileName;
	/**
	 * While true, mouseChanged does nothing, because referenceChanged empties and refills
	 * mouseList and each change fires an item event against a half-built list.
	 */
	private boolean lock;
	//for checking originally changed parameter.
	private String prev_choice,prev_timeLimit,prev_penalty,prev_delayFileName;

	public TMDialog(AbstractDialogManager manager){
		super(manager);
		
		// The spinners, check box and trial field are created once here, so they keep their values
		// when createDialog rebuilds the layout. Choice count is 1 to 1000, cut-off and
		// confinement are 0 to 60 seconds, and each starts at 10.
		choiceNumSpinner = new JSpinner(new SpinnerNumberModel(10,1,1000,1));
		timeLimitSpinner = new JSpinner(new SpinnerNumberModel(10,0,60,1));
		penaltySpinner = new JSpinner(new SpinnerNumberModel(10,0,60,1));
		delay_check = new JCheckBox();
		trialField = new ExtendedJTextField("",10);
		lock = false;
	}

	@Override
	public void preprocess() {
		// Clears the components of the previous showing, because createDialog adds everything
		// again with new reference and mouse combos.
		removeAll();
		createDialog();
	}

	@Override
	public void postprocess() {
		//mouse id
		if(mouseName != null){
			// Reselects the mouse kept in mouseName, taken from load or from the last
			// registerParameter; if no entry matches, the combo keeps its current selection.
			for(int i=0;i<mouseList.getItemCount();i++){
				if(mouseName.equals(mouseList.getItemAt(i))){
					mouseList.setSelectedIndex(i);
					break;
				}
			}
		}
		
		//macro file name & path
		mouseChanged();
		
		//request focus
		trialField.requestFocus();
	}
	
	private void createDialog() {
		//parameter preparing
		referenceList = createReferenceList();
		referenceList.addItemListener(new ItemListener(){
			@Override
			public void itemStateChanged(ItemEvent e) {
				referenceChanged();
			}
		});
		//create properties of macro files
		setProperty();
		
		//create dialog
		mouseList = createNameList();
		mouseList.addItemListener(new ItemListener(){
			@Override
			public void itemStateChanged(ItemEvent e) {
				mouseChanged();
			}
		});
		// Two-column grid: labels sit at gridx 0 aligned to the line end, controls sit at gridx 1,
		// and gridy grows by one per row. weighty spreads the rows out vertically.
		setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.LINE_END;
		JLabel trial_label = new JLabel("Trial Number : ");
		trial_label.setHorizontalAlignment(SwingConstants.RIGHT);
		add(trial_label, gbc);
		gbc.gridx = 1;
		add(trialField, gbc);

		JLabel reference_label = new JLabel("Reference File : ");
		gbc.gridx = 0;
		gbc.gridy++;
		add(reference_label, gbc);
		gbc.gridx = 1;
		// ipadx widens the combo boxes by 5 pixels and is set back to 0 before each label is
		// added.
		gbc.ipadx = 5;
		add(referenceList, gbc);

		JLabel mouse_label = new JLabel("Mouse ID : ");
		mouse_label.setHorizontalAlignment(SwingConstants.RIGHT);
		gbc.gridx = 0;
		gbc.gridy++;
		gbc.ipadx = 0;
		add(mouse_label, gbc);
		gbc.gridx = 1;
		gbc.ipadx = 5;
		add(mouseList, gbc);

		JLabel macro_label = new JLabel("Task : ");
		macro_label.setHorizontalAlignment(SwingConstants.RIGHT);
		macroNameLabel = new JLabel();
		gbc.gridx = 0;
		gbc.gridy++;
		gbc.ipadx = 0;
		add(macro_label, gbc);
		gbc.gridx = 1;
		// The task label is centred, and the anchor goes back to LINE_END on the next row.
		gbc.anchor = GridBagConstraints.CENTER;
		add(macroNameLabel, gbc);

		JLabel choice_label = new JLabel("Number of Free Choice : ");
		choice_label.setHorizontalAlignment(SwingConstants.RIGHT);
		gbc.gridx = 0;
		gbc.gridy++;
		gbc.anchor = GridBagConstraints.LINE_END;
		add(choice_label, gbc);
		gbc.gridx = 1;
		add(choiceNumSpinner, gbc);

		JLabel time_limit_label = new JLabel("Cut-off time (sec) : ");
		time_limit_label.setHorizontalAlignment(SwingConstants.RIGHT);
		gbc.gridx = 0;
		gbc.gridy++;
		gbc.anchor = GridBagConstraints.LINE_END;
		add(time_limit_label, gbc);
		gbc.gridx = 1;
		add(timeLimitSpinner, gbc);

		JLabel penalty_label = new JLabel("Confinement (sec) : ");
		penalty_label.setHorizontalAlignment(SwingConstants.RIGHT);
		gbc.gridx = 0;
		gbc.gridy++;
		gbc.anchor = GridBagConstraints.LINE_END;
		add(penalty_label, gbc);
		gbc.gridx = 1;
		add(penaltySpinner, gbc);

		JPanel delay_file_panel = new JPanel();
		JLabel delay_label = new JLabel("Delay File : ");
		delay_label.setHorizontalAlignment(SwingConstants.RIGHT);
		// delay_check lives as long as the panel, so the listener of the last build is replaced.
		for(ItemListener l : delay_check.getItemListeners()) delay_check.removeItemListener(l);
		delay_check.addItemListener(new ItemListener(){
			@Override
			public void itemStateChanged(ItemEvent e) {
				// The delay file can be chosen only while the box is checked. The listener reads
				// the delay_file field at event time, so it sees the combo that load built most
				// recently.
				if(e.getStateChange() == ItemEvent.SELECTED){
					delay_file.setEnabled(true);
				}else{
					delay_file.setEnabled(false);
				}
			}
		});
		gbc.gridx = 0;
		gbc.gridy++;
		add(delay_label, gbc);
		delay_file_panel.add(delay_check);
		// delay_file is created only in load, so this relies on load having run before preprocess.
		delay_file_panel.add(delay_file);
		gbc.gridx = 1;
		add(delay_file_panel, gbc);
	}
	
	private void referenceChanged(){
		// Set before the list is emptied, so the removal and add events below do not look up a
		// task file for a partial list.
		lock = true;

		//remove all mouse names
		for(int i=mouseList.getItemCount()-1;i>=0;i--){
			mouseList.removeItemAt(i);
		}
		// Reloads the ID-to-task map from the new reference before the names are added back, so
		// the later mouseChanged looks up the right file.
		setProperty();

		//rewrite mouse names
		File file = new File(TMExecuter.getReferencesPath()+referenceList.getSelectedItem());
		try{
			BufferedReader reader = new BufferedReader(new FileReader(file));
			String line = "";
			while((line=reader.readLine()) != null){
				if(!line.startsWith("#")){
					line = line.trim();
					
					// The mouse id is the trimmed text before the first "=", so "M1 = macroA.txt"
					// gives "M1", the key Properties reads. The "#" test runs before trim, so only
					// lines starting exactly with "#" are skipped.
					String mouseName = line.substring(0,line.indexOf("=")).trim();
					mouseList.addItem(mouseName);
				}
			}
			reader.close();
		}catch(FileNotFoundException e){
			e.printStackTrace();
		}catch(IOException e){
			e.printStackTrace();
		}

		// The lock is released, and then one explicit mouseChanged refreshes the task label for
		// the first name of the new list.
		lock = false;
		
		mouseChanged();
		repaint();
	}

	private void mouseChanged(){
		if(!lock){
			// Looks up the task file for the selected ID; with M1=macroA.txt the label reads the
			// strategy followed by "(macroA.txt)". macroFile is set before getStrategyType runs,
			// because that method reads it.
			String name = (String)mouseList.getSelectedItem();
			macroFile = (String)macroProperty.get(name);
			macroNameLabel.setText(getStrategyType()+" ("+macroFile+")");
		}
	}
	
	private void setProperty(){
		//create properties of macro files		
		macroProperty = new Properties();
		File file = new File(TMExecuter.getReferencesPath()+referenceList.getSelectedItem());

		try {
			FileInputStream input = new FileInputStream(file);
			macroProperty.load(input);
			input.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private JComboBox createReferenceList(){
		JComboBox referenceList = new JComboBox();
		File path = new File(TMExecuter.getReferencesPath());
		// Offers only files ending in ".txt" that TMReferenceValidator accepts.
		File[] list = path.listFiles(new FileFilter(){
			public boolean accept(File pathname) {
				String path = pathname.getPath();
				if(path.substring(path.length()-4).equals(".txt") && TMReferenceValidator.validate(path)){
					return true;
				}else{
					return false;
				}
			}
		});
		for(int i=0;list != null && i<list.length;i++){
			referenceList.addItem(list[i].getName());
			// Each accepted file is added in order, so i is also its combo index. If no name
			// equals the saved referenceFileName, the first file stays selected.
			if(list[i].getName().equals(referenceFileName)){
				referenceList.setSelectedIndex(i);
			}
		}
		return referenceList;
	}
	
	private JComboBox createNameList(){
		// Parses the lines the same way as referenceChanged, but into a new combo, so the first ID
		// becomes selected until postprocess restores the saved one.
		JComboBox nameList = new JComboBox();

		//rewrite mouse names
		File file = new File(TMExecuter.getReferencesPath()+referenceList.getSelectedItem());
		try{
			BufferedReader reader = new BufferedReader(new FileReader(file));
			String line = "";
			while((line=reader.readLine()) != null){
				if(!line.startsWith("#")){
					line = line.trim();
					
					String mouseName = line.substring(0,line.indexOf("=")).trim();
					nameList.addItem(mouseName);
				}
			}
			reader.close();
		}catch(FileNotFoundException e){
			e.printStackTrace();
		}catch(IOException e){
			e.printStackTrace();
		}
		return nameList;
	}
	
	private String getMouseID(){
		return (String)mouseList.getSelectedItem();
	}

	public void registerParameter(Hashtable table) {
		//check modification
		if(!prev_choice.equals(choiceNumSpinner.getValue().toString()) ||
				!prev_timeLimit.equals(timeLimitSpinner.getValue().toString()) ||
				!prev_penalty.equals(penaltySpinner.getValue().toString())){
			TMConstants.modifiedParameter = true;
		}
		// A changed delay file counts only while the delay box is checked.
		if(delay_check.isSelected() && !prev_delayFileName.equals(delay_file.getSelectedItem())){
			TMConstants.modifiedParameter = true;
		}
		
		table.put("delayFileName", delay_file.getSelectedItem());//String
		table.put("Trial",trialField.getText());
		table.put("choice num", choiceNumSpinner.getValue().toString());//String
		table.put("isDelayed",delay_check.isSelected()+"");//String
		table.put("macroFileNames",macroFile);//String
		table.put("mouse id",getMouseID());//String
		table.put("referenceFileName",referenceList.getSelectedItem());//String
		// checkNum is always written as "2"; the manager reads it back as an int.
		table.put("checkNum","2");//String
		table.put("timeLimit",timeLimitSpinner.getValue().toString());//String
		table.put("penalty",penaltySpinner.getValue().toString());//String
		
		//overwrite values which are not reloaded
		mouseName = getMouseID();
	}

	public void load(Properties properties) {
		//get parameters
		String isDelay = null;
		// With null properties nothing is read, so the fields keep the values of an earlier load,
		// and the defaults below apply only to fields that are still null.
		if(properties != null){
			trialName = (String)properties.get("Trial");
			choice = (String)properties.get("choice num");
			timeLimit = properties.getProperty("timeLimit");
			penalty = properties.getProperty("penalty");
			isDelay = (String)properties.get("isDelayed");
			delayFileName = (String)properties.get("delayFileName");
			mouseName = (String)properties.get("mouse id");
			referenceFileName = properties.getProperty("referenceFileName");
		}
		
		//load last session values
		if(trialName == null) trialName = "T0";
		trialField.setText(trialName);
		if(choice == null) choice = "10";
		choiceNumSpinner.setValue(Integer.parseInt(choice));
		if(timeLimit == null) timeLimit = "10";
		timeLimitSpinner.setValue(Integer.parseInt(timeLimit));
		if(penalty == null) penalty = "10";
		penaltySpinner.setValue(Integer.parseInt(penalty));
		if(delayFileName == null) delayFileName = "";
		// A new combo on every load; it is the one createDialog later adds to the layout.
		delay_file  = new JComboBox();
		File path = new File(TMExecuter.getDelaysPath());
		File[] list = path.listFiles(new FileFilter(){
			public boolean accept(File pathname) {
				String name = pathname.getName();
				// Accepts only names of at least four characters that end in ".txt" from the
				// delays folder.
				if(name.length() >= 4 && name.substring(name.length()-4).equals(".txt")){
					return true;
				}else{
					return false;
				}
			}
		});
		if(list != null){
			for(int i=0;i<list.length;i++){
				delay_file.addItem(list[i].getName());
				if(list[i].getName().equals(delayFileName)){
					delay_file.setSelectedIndex(i);
				}
			}
		}
		// With no delay files, one empty entry is added, so the selected item is "" and not null
		// when it is written and compared.
		if(list == null || list.length == 0){
			delay_file.addItem("");
		}
		// Only the exact string "true" turns the delay on, and the combo's enabled state is set to
		// match the box.
		if(isDelay != null && isDelay.equals("true")){
			delay_check.setSelected(true);
			delay_file.setEnabled(true);
		}else{
			delay_check.setSelected(false);
			delay_file.setEnabled(false);
		}
		
		//save parameters which need checking modification
		prev_choice = choice;
		prev_timeLimit = timeLimit;
		prev_penalty = penalty;
		prev_delayFileName = delayFileName;
	}
	
	private String getStrategyType(){
		// Reads the current task file from the macro folder. It takes the first line that does not
		// start with "#" and contains "correct", keeps the trimmed text after its first "=", and
		// converts it with StrategyFactory. For example, "correct = X" gives "X" before
		// conversion. If no line matches or the file cannot be read, it returns "".
		String result = "";
		String path = TMExecuter.getMacroPath();
		try{
			BufferedReader reader = new BufferedReader(new FileReader(new File(path+macroFile)));
			String line = "";
			while((line=reader.readLine()) != null){
				if(!line.startsWith("#")){
					if(line.indexOf("correct") != -1){
						result = line.substring(line.indexOf("=")+1).trim();
						//convert
						result = StrategyFactory.getStrategyString(result);
						reader.close();
						return result.trim();
					}
				}
			}
			reader.close();
		}catch(FileNotFoundException e){
			e.printStackTrace();
		}catch(IOException e){
			e.printStackTrace();
		}
		return result;
	}
	
	public boolean canGoNext(){
		String mouseName = (String)mouseList.getSelectedItem();
		String trialName = trialField.getText();
		String strategy = getStrategyType();
		
		//trace file name
		String traceFile = TMDialogManager.getInstance().getSessionName()+"/"+mouseName+"_"+trialName+"_"+strategy+".tiff";
		String path = TMExecuter.getProjectPath();
		String exist = null;//path of the existing file that would be overwritten
		
		//check overwrite possibility.
		if(new File(path+"Images/"+traceFile).exists()){
			exist = path+"Images/"+traceFile;
		}else if(new File(path+"Traces/"+traceFile).exists()){
			exist = path+"Traces/"+traceFile;
		}
		
		if(exist != null){
			//show warning dialog
			String message = "Image file already exists : "+exist
			+"\nPrevious image file would be overwritten. Continue to proceed?";
			// Only answer 0 continues; any other answer keeps the user on this panel.
			int input = BehaviorDialog.showWarningDialog(manager, message, "Warning", 1);
			
			if(input == 0)
				return true;
			else
				return false;
		}else{
			return true;
		}
	}
}

/*
 * Asks for a project ID in one text field and lets the dialog advance only when the ID passes
 * FilenameValidator and names an existing entry under the manager's root path. Pressing Enter in
 * the field clicks the manager's Next button, and registerParameter stores the typed text under
 * "Project". load ignores its argument, so the field starts from the placeholder text each time
 * the panel is built.
 */
package behavior.common.gui.dialog;

import behavior.common.gui.ExtendedJTextField;
import behavior.common.util.FilenameValidator;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Hashtable;
import java.util.Properties;

import javax.swing.JLabel;
import javax.swing.JTextField;

public class ProjectDialogPanel extends AbstractDialogPanel implements ActionListener {
    
    private String projectID = "Input Project Name";
    private JTextField textField;
    
    public ProjectDialogPanel(AbstractDialogManager manager) {
        super(manager);
        
        this.setLayout(new GridBagLayout());
        
        JLabel label = new JLabel("Project ID : ");
        label.setHorizontalAlignment(JLabel.RIGHT);
        textField = new ExtendedJTextField(projectID, 10);
        textField.addActionListener(this);
        GridBagConstraints c = new GridBagConstraints();
        
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.anchor = GridBagConstraints.LINE_END;
        add(label,c);
        
        c.gridx = 1;
        add(textField,c);
    }
    
    public void postprocess() {
        textField.requestFocus();
    }
    
    public void registerParameter(Hashtable table) {
        table.put("Project", getProjectID());
    }
    
    private String getProjectID() {
        return textField.getText();
    }
    
    /**
     * Nothing is restored from properties; the panel always shows its initial text.
     */
    public void load(Properties properties) {
    }
    
    public boolean canGoNext() {
        String input = textField.getText();
        
        if (!FilenameValidator.validate(input)) {
            BehaviorDialog.showErrorDialog(this, "Invalid Project ID.\nProject ID must not be empty, and must not contain : \n\\ / : * ? \" < > |");
            return false;
        }
        
        // The root path and input are joined with no separator added, so a root of /data/ and
        // input P1 give /data/P1.
        String path = manager.getRootPath() + input;
        File file = new File(path);
        if (file.exists()) {
            return true;
        } else {
            BehaviorDialog.showErrorDialog(this.manager, "No such Folder : " + input + "\nReconfirm your input or create the folder first");
            return false;
        }
    }
    
    /**
     * JTextField fires this on Enter, so Enter behaves like clicking Next.
     */
    public void actionPerformed(ActionEvent arg0) {
        manager.getNextButton().doClick();
    }
}

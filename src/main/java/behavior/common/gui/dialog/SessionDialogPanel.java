/*
 * Asks for a session name, restores it from properties under "Session", and writes the typed text
 * back under the same key. canGoNext checks only that the name passes FilenameValidator; no folder
 * is looked up. Enter in the field clicks the manager's Next button.
 */
package behavior.common.gui.dialog;

import behavior.common.gui.ExtendedJTextField;
import behavior.common.util.FilenameValidator;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Properties;

import javax.swing.JLabel;
import javax.swing.JTextField;

public class SessionDialogPanel extends AbstractDialogPanel implements ActionListener {
    
    /**
     * Holds the loaded or default name. Typing in the field does not update it, and
     * registerParameter reads the field instead.
     */
    public String id = "Input_Session";
    private JTextField textField;
    
    public SessionDialogPanel(AbstractDialogManager manager) {
        super(manager);
        this.setLayout(new GridBagLayout());
        
        JLabel label = new JLabel("Session : ");
        label.setHorizontalAlignment(JLabel.RIGHT);
        
        textField = new ExtendedJTextField(id, 10);
        textField.addActionListener(this);
        
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.anchor = GridBagConstraints.LINE_END;
        add(label,c);
        
        c.gridx = 1;
        add(textField, c);
    }
    
    public void postprocess() {
        textField.requestFocus();
    }

    private String getSessionID() {
        return textField.getText();
    }
    
    public void registerParameter(Hashtable table) {
        table.put("Session", getSessionID());
    }
    
    public void load(Properties properties) {
        // Properties lacking "Session" set id to null, which the next check turns back into the
        // default.
        if (properties != null) {
            id = (String)properties.get("Session");
        }
        if (id == null) {
            id = "Input_Session";
        }
        textField.setText(id);
    }
    
    public boolean canGoNext() {
        String input = textField.getText();
        // Only the name's form is checked here, with no test that anything by that name exists.
        if (!FilenameValidator.validate(input)) {
            BehaviorDialog.showErrorDialog(this, "Invalid session name.\nSession name must not be empty, and must not contain : \n\\ / : * ? \" < > |");
            return false;
        }
        return true;
    }
    
    /**
     * Enter in the text field acts as a click on Next.
     */
    public void actionPerformed(ActionEvent arg0) {
        manager.getNextButton().doClick();
    }
}

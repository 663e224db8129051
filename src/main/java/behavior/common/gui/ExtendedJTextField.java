package behavior.common.gui;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTextField;

/**
 * A text field with the cut, copy and paste menu on a right click, and its text selected on focus,
 * as ExtendedJComboBox does for its editor.
 */
public class ExtendedJTextField extends JTextField {

	private RightPopupMenu popup;

	public ExtendedJTextField(String text, int columns) {
		super(text, columns);
		popup = new RightPopupMenu(this);
		this.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				if(e.isPopupTrigger()) {
					popup.show(ExtendedJTextField.this, e.getX(), e.getY());
				}
			}
			public void mouseReleased(MouseEvent e) {
				if(e.isPopupTrigger()) {
					popup.show(ExtendedJTextField.this, e.getX(), e.getY());
				}
			}
		});
		this.addFocusListener(new FocusListener() {
			public void focusGained(FocusEvent e) {
				selectAll();
			}
			public void focusLost(FocusEvent e) {
			}
		});
	}
}

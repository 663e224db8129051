/*
 * Editable combo box whose text field gets a right-click menu for cut, copy, paste and select all.
 * The field also selects its whole text on focus, except when focus comes from the parent panel's
 * root pane.
 */
package behavior.common.gui;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ExtendedJComboBox extends JComboBox {

	private JTextField text;

	private RightPopupMenu popup;

	public ExtendedJComboBox() {
		super();
		this.setEditable(true);
		// The cast holds only because the combo is made editable first, so the editor component
		// exists.
		text = (JTextField)getEditor().getEditorComponent();

		popup = new RightPopupMenu(text);
		text.addMouseListener(new MouseListener() {
			public void mousePressed(MouseEvent e) {
				// The popup trigger is checked on both press and release because platforms differ
				// in which event carries it.
				if(e.isPopupTrigger()) {
					popup.show(text, e.getX(), e.getY());
				}
			}
			public void mouseReleased(MouseEvent e) {
				if(e.isPopupTrigger()) {
					popup.show(text, e.getX(), e.getY());
				}
			}
			public void mouseClicked(MouseEvent e) {
			}
			public void mouseEntered(MouseEvent e) {
			}
			public void mouseExited(MouseEvent e) {
			}
		});

		text.addFocusListener(new FocusListener() {
			public void focusGained(FocusEvent e) {
				try{
					// A null opposite component or a parent that is not a JPanel lands in the
					// catch below, and the text is then left unselected.
					if(e.getOppositeComponent().equals(((JPanel)getParent()).getRootPane())) {					
					} else {
						text.selectAll();
					}
				}catch(NullPointerException n) {
				}
			}
			public void focusLost(FocusEvent e) {
			}
		});
	}

	public String getText() {
		return text.getText();
	}
}

/*
 * Context menu bound to one text component, with Cut, Copy, Paste and Select All items. Each item
 * calls the matching JTextComponent method on that component, so cut, copy and paste go through
 * the system clipboard.
 */
package behavior.common.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.text.JTextComponent;

/**
 * This class provides right list menu for text field. 
 * Another menus are stored in this class.
 * These are cut, copy, paste and select all.
 */
public class RightPopupMenu extends JPopupMenu {

	public RightPopupMenu(final JTextComponent comp) {
		super();

		// The second argument is the keyboard mnemonic: T, C, P and A underline a letter in each
		// label.
		JMenuItem cut = new JMenuItem("Cut", KeyEvent.VK_T);
		cut.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				comp.cut();
			}
		});

		JMenuItem copy = new JMenuItem("Copy", KeyEvent.VK_C);
		copy.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				comp.copy();	
			}
		});

		JMenuItem paste = new JMenuItem("Paste", KeyEvent.VK_P);
		paste.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				comp.paste();	
			}
		});

		JMenuItem selectAll = new JMenuItem("Select All", KeyEvent.VK_A);
		selectAll.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				comp.selectAll();	
			}
		});

		this.add(cut);
		this.add(copy);
		this.add(paste);

		// The separator keeps Select All apart from the three clipboard actions.
		this.addSeparator();
		this.add(selectAll);
	}
}

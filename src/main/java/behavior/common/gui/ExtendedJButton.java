/*
 * Button that clicks itself when Enter is pressed while it has keyboard focus, because it listens
 * to its own key events.
 */
package behavior.common.gui;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;

public class ExtendedJButton extends JButton implements KeyListener {

	public ExtendedJButton(String value) {
		super(value);
		this.addKeyListener(this);
	}

	public void keyPressed(KeyEvent e) {
		if(e.getKeyCode()==KeyEvent.VK_ENTER) {
			this.doClick();
		}
	}

	public void keyReleased(KeyEvent arg0) {
	}

	public void keyTyped(KeyEvent arg0) {
	}

}

/*
 * Opens a window of eight buttons and then loops forever, setting the text of the first six to
 * "open" or "close" from the controller's state for doors 0 to 5. The constructor therefore never
 * returns.
 */
package behavior.tmaze.instrument_tester;

import behavior.tmaze.command.TMController;

import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class DoorMonitor{
	private JButton buttons[];
	public DoorMonitor(){
			
		JFrame frame = new JFrame();
		// Closing this window ends the whole program.
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.getContentPane().setLayout(new GridLayout(4,2));
		buttons = new JButton[8];
		for(int i = 0; i < 8; i++){
			buttons[i] = new JButton("close");
			JPanel panel = new JPanel();
			panel.add(buttons[i]);
			frame.getContentPane().add(panel);
		}
		frame.setSize(300,300);
		frame.setVisible(true);
		while(true){
			for(int i=0; i<6; i++){
				boolean res = TMController.getInstance().isDoorOpen(i);
				String str = "open";
				if(!res) str = "close";
				buttons[i].setText(str);
				frame.repaint();
			}
		}
	}
}

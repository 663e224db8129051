/*
 * Manual test tool for the doors. It starts DoorMonitor on its own thread, since that constructor
 * loops forever, then opens an "Open" window and a "Close" window whose seven buttons each send
 * the matching command for one door through EController.
 */
package behavior.tmaze.instrument_tester;

import behavior.tmaze.command.EController;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;

public class DoorTester{
	public DoorTester(){
		new Thread(){
			public void run(){
				new DoorMonitor();
			}
		}.start();
			
		JFrame window = new JFrame("Open");
		window.getContentPane().setLayout(new GridLayout(4, 2));
		window.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		// Button labels count from 1 while door indices count from 0, so "button 1" drives door 0.
		for(int i = 0; i< 7; i++){
			JButton button = new JButton("button " + (i+1));
			window.getContentPane().add(button);
			button.addActionListener(new DoorOpenActionListener(i));
		}
		window.setSize(300, 300);
		window.setVisible(true);
		
		JFrame window2 = new JFrame("Close");
		window2.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		window2.getContentPane().setLayout(new GridLayout(4, 2));
		for(int i = 0; i< 7; i++){
			JButton button = new JButton("button " + (i+1));
			window2.getContentPane().add(button);
			button.addActionListener(new DoorCloseActionListener(i));
		}
		// Placed 300 pixels to the right, the width of the first window, so the two windows do not
		// overlap.
		window2.setLocation(300, 0);
		window2.setSize(300, 300);
		window2.setVisible(true);
	}
	
	private class DoorOpenActionListener implements ActionListener{
		/**
		 * The door index is fixed when the listener is created, with one listener per button.
		 */
		private int num;
		public DoorOpenActionListener(int num){
			this.num = num;
		}
		public void actionPerformed(ActionEvent e) {
			EController.getInstance().open(num);
		}
	}
		
	private class DoorCloseActionListener implements ActionListener{
		private int num;
		public DoorCloseActionListener(int num){
			this.num = num;
		}
		public void actionPerformed(ActionEvent e) {
			EController.getInstance().close(num);
		}
	}
	
	public static void main(String[] args){
		new DoorTester();
	}
}

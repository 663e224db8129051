package behavior.common.util;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;

/**
 * A small window that shows the elapsed time of a trial, with a button that interrupts it.
 */
public class Timer {

	private JFrame frame;
	private JLabel label;
	private volatile boolean interrupt = false;
	private double endTime = 0;
	private DecimalFormat format = new DecimalFormat("0.0");

	public Timer() {
		frame = new JFrame("Timer");
		label = new JLabel("Time : " + format.format(0), JLabel.CENTER);
		JButton button = new JButton("Interrupt");
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				interrupt = true;
			}
		});
		frame.getContentPane().add(label, BorderLayout.CENTER);
		frame.getContentPane().add(button, BorderLayout.SOUTH);
		frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		frame.setSize(200, 100);
		frame.setLocation(350, 0);
		frame.setVisible(true);
	}

	/**
	 * Shows sec as the elapsed time.
	 */
	public void run(double sec) {
		endTime = sec;
		label.setText("Time : " + format.format(sec));
	}

	public boolean isInterrupt() {
		return interrupt;
	}

	/**
	 * The last time shown, in seconds.
	 */
	public double getEndTimebySec() {
		return endTime;
	}

	public void finish() {
		frame.dispose();
	}
}

/*
 * STAND-IN for the maze apparatus and its I/O board: 7 doors, a left and a right feeder with a
 * food sensor each, a left and a right nose-poke sensor, and plain outputs. Feeding puts food on
 * that side; dropping or eating takes it away; a poke reads as on for 1 s. Unless headless it
 * shows one small window whose buttons play the animal.
 */
package stubs.apparatus;

import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;

public class MazeApparatus {

	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	private static final long POKE_MILLIS = 1000;

	private static MazeApparatus singleton;

	private final boolean[] doors = new boolean[7];
	private final boolean[] food = new boolean[2];
	private final long[] pokedUntil = new long[2];
	private final boolean[] outputs = new boolean[16];

	public static synchronized MazeApparatus getInstance() {
		if (singleton == null) {
			singleton = new MazeApparatus();
		}
		return singleton;
	}

	private MazeApparatus() {
		if (!GraphicsEnvironment.isHeadless()) {
			JFrame frame = new JFrame("Maze apparatus (stand-in)");
			frame.getContentPane().setLayout(new GridLayout(2, 2));
			addButton(frame, "eat left", new Runnable() { public void run() { eat(LEFT); } });
			addButton(frame, "eat right", new Runnable() { public void run() { eat(RIGHT); } });
			addButton(frame, "poke left", new Runnable() { public void run() { poke(LEFT); } });
			addButton(frame, "poke right", new Runnable() { public void run() { poke(RIGHT); } });
			frame.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
			frame.pack();
			frame.setLocation(0, 700);
			frame.setVisible(true);
		}
	}

	private void addButton(JFrame frame, String label, final Runnable action) {
		JButton button = new JButton(label);
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				action.run();
			}
		});
		frame.getContentPane().add(button);
	}

	public synchronized void setDoor(int door, boolean open) {
		doors[door] = open;
	}

	public synchronized boolean isDoorOpen(int door) {
		return doors[door];
	}

	public synchronized void feed(int side) {
		food[side] = true;
	}

	public synchronized void drop(int side) {
		food[side] = false;
	}

	public synchronized boolean isFoodPresent(int side) {
		return food[side];
	}

	public synchronized boolean isPoked(int side) {
		return System.currentTimeMillis() < pokedUntil[side];
	}

	public synchronized void setOutput(int channel, boolean on) {
		outputs[channel] = on;
	}

	/** The animal eats the food on that side, if there is any. */
	public synchronized void eat(int side) {
		food[side] = false;
	}

	/** The animal pokes its nose into that side's hole. */
	public synchronized void poke(int side) {
		pokedUntil[side] = System.currentTimeMillis() + POKE_MILLIS;
	}
}

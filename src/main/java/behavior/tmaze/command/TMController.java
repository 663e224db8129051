package behavior.tmaze.command;

import stubs.apparatus.MazeApparatus;

/**
 * The maze apparatus: doors 0 to 6, the left and right feeders with their food sensors, and the
 * left and right nose-poke sensors.
 */
public class TMController {

	private static TMController singleton;
	protected MazeApparatus apparatus;

	protected TMController() {
		apparatus = MazeApparatus.getInstance();
	}

	public static synchronized TMController getInstance() {
		if (singleton == null) {
			singleton = new TMController();
		}
		return singleton;
	}

	public void open(int door) {
		apparatus.setDoor(door, true);
	}

	public void close(int door) {
		apparatus.setDoor(door, false);
	}

	public boolean isDoorOpen(int door) {
		return apparatus.isDoorOpen(door);
	}

	public void feedLeft() {
		apparatus.feed(MazeApparatus.LEFT);
	}

	public void feedRight() {
		apparatus.feed(MazeApparatus.RIGHT);
	}

	/**
	 * Drops the food of both sides.
	 */
	public void dropAll() {
		apparatus.drop(MazeApparatus.LEFT);
		apparatus.drop(MazeApparatus.RIGHT);
	}

	public boolean isLeftFoodExist() {
		return apparatus.isFoodPresent(MazeApparatus.LEFT);
	}

	public boolean isRightFoodExist() {
		return apparatus.isFoodPresent(MazeApparatus.RIGHT);
	}

	public boolean isLeftPorking() {
		return apparatus.isPoked(MazeApparatus.LEFT);
	}

	public boolean isRightPorking() {
		return apparatus.isPoked(MazeApparatus.RIGHT);
	}
}

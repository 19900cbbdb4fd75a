package sk.minotra.trafficdriver;

/**
 * Per car (5) and per traffic model (7) driving values.
 */
public class GameDefs
{
	public static final int[] CAR_MAX_SPEED = { 180, 200, 220, 240, 260 };

	/**
	 * Speed gained per frame, in tenths.
	 */
	public static final int[] CAR_ACCELERATION = { 4, 5, 6, 7, 8 };

	/**
	 * Half the speed lost per frame of braking.
	 */
	public static final int[] CAR_BRAKING_SPEED = { 3, 3, 4, 4, 5 };

	public static final int[] CAR_HANDLING = { 2, 3, 3, 4, 5 };

	public static final int[] CAR_PRICE = { 0, 500, 1500, 3000, 6000 };

	/**
	 * Bars shown in the garage.
	 */
	public static final int[] CAR_SPEED = { 1, 2, 3, 4, 5 };
	public static final int[] CAR_BRAKING = { 2, 2, 3, 4, 5 };

	/**
	 * Pixels per frame at a screen height of 320.
	 */
	public static final int[] TRAFFIC_CAR_MAX_SPEED = { 12, 11, 10, 9, 12, 10, 11 };
}

package sk.minotra.trafficdriver.util;

/**
 * Key codes of the game's own.
 */
public class Keys
{
	/**
	 * The right function key. ScreenMain.keyReleased turns the canvas's released right soft key
	 * (-7) into it, so one back press acts once.
	 */
	public static final int FK_RIGHT = 17;

	public static boolean isFKRightCode( int keyCode )
	{
		return keyCode == FK_RIGHT;
	}
}

package sk.minotra.trafficdriver.util;

import java.util.Random;

public class RandomNum
{
	private static final Random random = new Random();

	/**
	 * 0 to n-1; n must be above 0.
	 */
	public static int getRandomUInt( int n )
	{
		return random.nextInt(n);
	}

	/**
	 * -n to n.
	 */
	public static int getRandomInt( int n )
	{
		return random.nextInt(2 * n + 1) - n;
	}
}

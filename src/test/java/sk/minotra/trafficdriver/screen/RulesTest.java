/*
 * Checks race rules by calling ScreenMain's update methods directly inside game.act on a race
 * started by Game.toRace, after setting speed, lane and traffic positions by hand. Game-over tests
 * then wait for the screen to settle and read the static Profile fields, and the last test saves,
 * finishes and relaunches the app to read them back.
 */
package sk.minotra.trafficdriver.screen;

import static org.junit.Assert.*;

import org.junit.Test;

import sk.minotra.trafficdriver.MainCanvas;
import sk.minotra.trafficdriver.Profile;

/**
 * The rules the race rests on: scoring, collisions, rewards and the saved profile.
 */
public class RulesTest extends GameCase
{
	/**
	 * Every traffic car but slot 0 far away; slot 0 on the right road at x, y and standing.
	 */
	private static void placeTraffic( ScreenMain m, int x, int y )
	{
		// Slots 1 and 2 go ten car heights above y = 0, so only slot 0 can touch the player.
		for(int i = 1; i < 3; i++)
			m.rectTrafficCar[i].y = -10 * m.rectTrafficCar[i].height;
		m.iTrafficCarRoadSite[0] = 1;
		m.iActualTrafficCarSpeed[0] = 0;
		m.rectTrafficCar[0].x = x;
		m.rectTrafficCar[0].y = y;
	}

	@Test
	public void scoreGrowsWithSpeedDoublesOnTheLeftRoadAndANearMissAddsTwentyOnce() throws Exception
	{
		game = Game.toRace();
		game.act(m -> {
			int[] scores = new int[3];
			// Each case is a speed and a lane index; the player car is centred on that lane.
			int[][] cases = { { 150, 2 }, { 150, 0 }, { 40, 2 } };
			for(int c = 0; c < 3; c++)
			{
				m.iActualCarSpeed = cases[c][0];
				m.rectCar.x = m.iLaneCenterX[cases[c][1]] - (m.rectCar.width >> 1);
				m.iScore = 0;
				m.iScoreBuffer = 0;
				for(int i = 0; i < 100; i++)
					m.updateScoring();
				scores[c] = m.iScore;
			}
			// At speed 150, lane 2 gives 5 points over 100 updates and lane 0 gives 11, while
			// speed 40 gives none.
			assertArrayEquals(new int[] { 5, 11, 0 }, scores);

			m.iActualCarSpeed = 150;
			m.rectCar.x = m.iLaneCenterX[2] - (m.rectCar.width >> 1);
			m.iScore = 0;
			// The standing traffic car is centred under the player, one pixel below its bottom
			// edge.
			placeTraffic(m, m.rectCar.getCenterX() - (m.rectTrafficCar[0].width >> 1), m.rectCar.getBottom() + 1);
			m.updateCollisions(40);
			m.updateCollisions(40);
			// Two calls yield 20, not 40: the near miss pays once, and its counter is left at
			// NEAR_MISS_DELAY.
			assertEquals(20, m.iScore);
			assertEquals(m.NEAR_MISS_DELAY, m.iNearMissCounter[0]);
			assertFalse(m.bInitGameOver);
		});
	}

	@Test
	public void sideContactPushesTheOtherCarAsideAndOnlyAFrontalHitEndsTheRace() throws Exception
	{
		game = Game.toRace();
		game.act(m -> {
			m.iActualCarSpeed = 120;
			int x = m.rectCar.x + (m.rectCar.width >> 1);
			// The traffic car overlaps the player's right half at the same height, which counts as
			// side contact.
			placeTraffic(m, x, m.rectCar.getCenterY());
			m.updateCollisions(40);
			assertFalse(m.bInitGameOver);
			assertTrue(m.rectTrafficCar[0].x > x);
			// The pushed car's speed is derived from the screen height in integer steps; with
			// HEIGHT 800 it is 800 * 10 / 320 = 25, then 25 * 5 / 10 = 12.
			assertEquals(MainCanvas.HEIGHT * 10 / 320 * 5 / 10, m.iActualTrafficCarSpeed[0]);

			// Placed on the player's x with its centre on the player's top edge, the hit is
			// frontal.
			placeTraffic(m, m.rectCar.x, m.rectCar.y - (m.rectTrafficCar[0].height >> 1));
			m.updateCollisions(40);
			assertTrue(m.bInitGameOver);
			assertEquals(150, m.iActualCarSpeed);
		});
	}

	@Test
	public void gameOverPaysATenthOfTheScoreAndKeepsOnlyAHigherBestScore() throws Exception
	{
		game = Game.toRace();
		game.act(m -> {
			m.iScore = 309;
			m.gameOver();
		});
		game.waitUntil("game over", m -> m.iSubScreen == 1 && !m.bNextScreen);
		// 309 / 10 pays 30 coins; the remainder is dropped.
		assertEquals(30, Profile.iCoins);
		assertEquals(309, Profile.iBestScore[0]);

		game.act(m -> m.afterGameOver(0));
		game.waitUntil("the race again", m -> m.iSubScreen == 0 && !m.bNextScreen && !m.bGameOver);
		game.act(m -> {
			m.iScore = 100;
			m.gameOver();
		});
		game.waitUntil("game over again", m -> m.iSubScreen == 1 && !m.bNextScreen);
		// The second race adds 100 / 10 = 10 coins, while 100 is below the kept best score of 309.
		assertEquals(40, Profile.iCoins);
		assertEquals(309, Profile.iBestScore[0]);
	}

	@Test
	public void profileStartsFreshAndSurvivesARestartOfTheApp() throws Exception
	{
		game = Game.toMenu();
		assertTrue(Profile.bMusic);
		assertEquals(0, Profile.iCoins);
		assertArrayEquals(new boolean[] { true, false, false, false, false }, Profile.bUnlockedCar);
		// A fresh profile has music on, no coins, only car 0 unlocked and -1 as every car's best
		// score.
		assertArrayEquals(new int[] { -1, -1, -1, -1, -1 }, Profile.iBestScore);
		assertFalse(Profile.bFirstTime);
		game.act(m -> {
			Profile.iCoins = 77;
			Profile.bUnlockedCar[3] = true;
			Profile.iBestScore[3] = 12;
			Profile.save();
		});
		// Finishing and relaunching shows that the values come back from what Profile.save stored.
		game.finish();

		game = Game.launch("w480dp-h800dp-mdpi");
		game.waitUntil("the splash", m -> m.iScreen == 0 && m.iSubScreen == 2);
		assertFalse(Profile.bFirstTime);
		assertEquals(77, Profile.iCoins);
		assertTrue(Profile.bUnlockedCar[3]);
		assertEquals(12, Profile.iBestScore[3]);
	}
}

/*
 * Launches the app at each screen size in TIERS and in several locales, and checks that the
 * graphics load, the race moves and the menu texts match the language.
 */
package sk.minotra.trafficdriver.screen;

import static org.junit.Assert.*;

import org.junit.Test;

import sk.minotra.trafficdriver.MainCanvas;
import sk.minotra.trafficdriver.Resources;
import sk.minotra.trafficdriver.text.PreparedText;

/**
 * Every graphics tier and every language that the code names.
 */
public class ScreensTest extends GameCase
{
	/**
	 * Width and height pairs, launched as dp at mdpi, where one dp is one pixel.
	 */
	private static final int[][] TIERS = { { 240, 320 }, { 320, 480 }, { 360, 640 }, { 480, 800 }, { 540, 960 }, { 600, 1024 },
		{ 720, 1280 }, { 768, 1366 }, { 900, 1440 }, { 1080, 1920 } };

	@Test
	public void eachTierLoadsItsGraphicsAndRaces() throws Exception
	{
		for(int[] tier : TIERS)
		{
			String size = tier[0] + "x" + tier[1];
			game = Game.toRace("w" + tier[0] + "dp-h" + tier[1] + "dp-mdpi");
			assertEquals(size, tier[0], MainCanvas.WIDTH);
			for(int i = 2; i < Resources.TOTAL_IMGS; i++)
				assertNotNull(size + " image " + i, Resources.resImgs[i]);
			for(int i = 1; i < Resources.TOTAL_SPRS; i++)
				assertNotNull(size + " sprite " + i, Resources.resSprs[i]);
			int y = game.screen().rectTrafficCar[0].y;
			// The race counts as running once traffic car 0 has left its first y and the speed is
			// above 50.
			game.waitUntil(size + " traffic moving", m -> m.rectTrafficCar[0].y != y && m.iActualCarSpeed > 50);
			game.finish();
			game = null;
		}
	}

	@Test
	public void deviceLocalePicksTheTextsAndOthersFallBackToEnglish() throws Exception
	{
		// Japanese has no texts of its own here, so English is expected.
		String[][] cases = { { "de-rAT", "SPIELEN" }, { "pt-rBR", "JOGAR" }, { "ja-rJP", "PLAY" } };
		for(String[] locale : cases)
		{
			game = Game.toMenu(locale[0] + "-w480dp-h800dp-mdpi");
			assertEquals(locale[0], locale[1], game.screen().sMainMenuItems[0]);
			game.finish();
			game = null;
		}

		game = Game.toMenu("de-w240dp-h320dp-mdpi");
		game.tap(game.screen().rectMenuItems[1]);
		game.waitFor(1, 1);
		PreparedText text = game.screen().prepText;
		int lines = game.screen().iTextLines;
		int split = 0;
		// At the smallest tier the German text must break a word with a hyphen, and the next line
		// must go on with the rest of it.
		while(split < lines && !text.getText(split).equals("HÖCHST-"))
			split++;
		assertEquals("GESCHWINDIGKEIT,", text.getText(split + 1));
	}
}

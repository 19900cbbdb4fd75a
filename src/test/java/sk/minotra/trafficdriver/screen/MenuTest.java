/*
 * Drives the menu as a user would through Game: it launches the app under a resource qualifier,
 * taps or sends back, then waits on ScreenMain fields such as iScreen and iSubScreen before it
 * checks pixels, texts, music and saved preferences. Each test first stores a Game from launch or
 * toMenu in the inherited game field.
 */
package sk.minotra.trafficdriver.screen;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.TreeSet;

import org.junit.Test;

import sk.minotra.trafficdriver.MainCanvas;
import sk.minotra.trafficdriver.Profile;
import sk.minotra.trafficdriver.Sounds;

/**
 * The main menu's jobs, each from the launcher as a user runs it.
 */
public class MenuTest extends GameCase
{
	@Test
	public void launchShowsTheSplashThenTheMenuButtonsOneByOneWithMusic() throws Exception
	{
		game = Game.launch("w480dp-h800dp-mdpi");
		game.waitUntil("the splash", s -> s.iScreen == 0 && s.iSubScreen == 2);
		game.run(200);
		// The mask drops the alpha byte, so only the RGB of the centre pixel is compared.
		assertEquals(0x16A085, game.screenshot(null).getPixel(240, 400) & 0xFFFFFF);
		game.tap(240, 400);
		long tapped = System.currentTimeMillis();

		// Every iShowedItems value seen on screen 1 is collected, so the check below passes only
		// if the counts 1, 2, 3 and 4 each appeared while the buttons came in.
		TreeSet<Integer> shown = new TreeSet<Integer>();
		game.waitUntil("four buttons", s -> {
			if(s.iScreen == 1)
				shown.add(s.iShowedItems);
			return s.iScreen == 1 && s.iShowedItems == 4;
		});
		assertTrue("the tap cuts the 3 s splash short", System.currentTimeMillis() - tapped < 2500);
		assertTrue(shown.containsAll(java.util.Arrays.asList(1, 2, 3, 4)));
		assertEquals(4, game.screen().sMainMenuItems.length);
		assertTrue(MainCanvas.soundManager.IsPlaying(Sounds.MUSIC_MENU));
		game.run(200);
		// A point 4 pixels inside the left edge of the fourth button, at its vertical centre.
		int[] button = { game.screen().rectMenuItems[3].x + 4, game.screen().rectMenuItems[3].getCenterY() };
		assertEquals(0x3C6E9F, game.screenshot(null).getPixel(button[0], button[1]) & 0xFFFFFF);
	}

	@Test
	public void instructionsScrollByArrowsAndDragAndBackReturns() throws Exception
	{
		game = Game.toMenu();
		game.tap(game.screen().rectMenuItems[1]);
		game.waitFor(1, 1);
		ScreenMain s = game.screen();
		int line = s.fontMain.getHeight();
		// More than three lines of scroll room are needed for the one-line and two-line moves
		// below.
		assertTrue(s.iInstructionsMaxShiftY > 3 * line);

		game.tap(s.rectArrowsInstructions[1]);
		game.waitUntil("one line down", m -> m.iInstructionsShiftY == line);
		game.tap(s.rectArrowsInstructions[0]);
		game.waitUntil("back at the top", m -> m.iInstructionsShiftY == 0);

		int x = s.rectDialog.getCenterX(), y = s.rectDialog.getCenterY();
		// Pointer 0 is pressed at the dialog centre and dragged up by two lines, which should
		// shift the text down by exactly 2 * line.
		game.press(0, x, y);
		game.drag(0, x, y - 2 * line);
		game.waitUntil("dragged two lines", m -> m.iInstructionsShiftY == 2 * line);
		game.release(0, x, y - 2 * line);

		game.back();
		game.waitFor(1, 0);
	}

	@Test
	public void aboutShowsTheManifestsNameAndVersion() throws Exception
	{
		game = Game.toMenu();
		game.tap(game.screen().rectMenuItems[3]);
		game.waitFor(1, 2);
		assertEquals("TRAFFICDRIVER", game.screen().prepText.getText(0));
		assertEquals("VERSION 1.0.0", game.screen().prepText.getText(1));
		game.tapRightButton();
		game.waitFor(1, 0);
	}

	@Test
	public void soundButtonFlipsLabelMusicAndSavedProfile() throws Exception
	{
		game = Game.toMenu();
		SharedPreferences saved = game.activity.getSharedPreferences("profile", Context.MODE_PRIVATE);
		ScreenMain s = game.screen();

		game.tap(s.rectMenuItems[2]);
		game.waitFor(1, 0);
		assertEquals(s.sSoundOff, s.sMainMenuItems[2]);
		assertFalse(MainCanvas.soundManager.IsPlaying(Sounds.MUSIC_MENU));
		assertFalse(Profile.bMusic);
		// The default is true, so only a stored false passes; below, the default false means only
		// a stored true passes.
		assertFalse(saved.getBoolean("music", true));

		game.tap(s.rectMenuItems[2]);
		game.waitFor(1, 0);
		assertEquals(s.sSoundOn, s.sMainMenuItems[2]);
		assertTrue(MainCanvas.soundManager.IsPlaying(Sounds.MUSIC_MENU));
		assertTrue(saved.getBoolean("music", false));
	}

	@Test
	public void backAsksToQuitNoReturnsYesEndsTheApp() throws Exception
	{
		game = Game.toMenu();
		game.back();
		game.waitFor(1, 3);
		game.tapRightButton();
		game.waitFor(1, 0);
		// On the quit dialog the right button declines and the left one ends the activity.
		assertFalse(game.activity.isFinishing());

		game.back();
		game.waitFor(1, 3);
		game.tapLeftButton();
		assertTrue(game.activity.isFinishing());
	}
}

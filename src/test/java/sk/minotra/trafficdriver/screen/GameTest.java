/*
 * Each case starts the app from the launcher through Game, sometimes after seeding the "profile"
 * preferences, and drives it by taps, drags and the back key. Checks read ScreenMain's fields
 * between frames, the static Profile fields and the preferences as saved. Changes made through
 * act, such as moving a traffic car or calling gameOver, also run between frames. GameCase ends
 * the app after each case.
 */
package sk.minotra.trafficdriver.screen;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import java.util.HashSet;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import sk.minotra.trafficdriver.MainCanvas;
import sk.minotra.trafficdriver.Profile;
import sk.minotra.trafficdriver.Sounds;

/**
 * The garage, tutorial, race, crash, pause and interruption jobs, each from the launcher.
 */
public class GameTest extends GameCase
{
	private static SharedPreferences saved()
	{
		return RuntimeEnvironment.getApplication().getSharedPreferences("profile", Context.MODE_PRIVATE);
	}

	@Test
	public void garageBrowsesBuysAndRefusesWithTooFewCoins() throws Exception
	{
		// Committed before launch, so the profile that the app loads holds 600 coins.
		saved().edit().putInt("coins", 600).commit();
		game = Game.toMenu();
		game.tap(game.screen().rectMenuItems[0]);
		game.waitFor(1, 4);
		ScreenMain s = game.screen();
		assertEquals(600, s.iCoinsShowed);

		game.tap(s.rectArrowsGarage[1]);
		game.waitUntil("car 1", m -> m.iSelectedGarageCar == 1 && !m.bGarageCarsShiftRight);
		// Car 1 is locked, so the lock shakes.
		game.waitUntil("the lock shakes", m -> m.bLockShake);
		game.tap(s.rectDriveBtn);
		// 600 coins less CAR_PRICE[1], which is 500, leave 100.
		game.waitUntil("the coins counted down", m -> m.iCoinsShowed == 100);
		assertTrue(Profile.bUnlockedCar[1]);
		assertTrue(saved().getBoolean("unlockedCar1", false));
		assertEquals(100, saved().getInt("coins", 0));
		// Gives the lock time to stop shaking once the car is bought.
		game.run(300);
		game.act(m -> assertFalse(m.bLockShake || m.iLockShakeX != 0));

		int x = MainCanvas.WIDTH / 2, y = MainCanvas.HEIGHT / 2;
		game.press(0, x, y);
		// A drag to the left by two arrow widths shows the next car, car 2.
		game.release(0, x - 2 * s.sprArrow.getWidth(), y);
		game.waitUntil("car 2 by a swipe", m -> m.iSelectedGarageCar == 2 && !m.bGarageCarsShiftRight);
		// Car 2 costs 1500 and only 100 coins are left, so nothing is bought.
		game.tap(s.rectDriveBtn);
		game.run(300);
		assertFalse(Profile.bUnlockedCar[2]);
		assertEquals(100, Profile.iCoins);

		game.tap(s.rectArrowsGarage[0]);
		game.waitUntil("car 1 again", m -> m.iSelectedGarageCar == 1 && !m.bGarageCarsShiftLeft);
		// Car 1 is now unlocked, so the drive button goes on to the tutorial with car 1 selected.
		game.tap(s.rectDriveBtn);
		game.waitFor(2, 5);
		assertEquals(1, game.screen().iSelectedCar);

		// Back returns from the tutorial to the garage, and the right soft button goes from the
		// garage to the main menu.
		game.back();
		game.waitFor(1, 4);
		game.tapRightButton();
		game.waitFor(1, 0);
	}

	@Test
	public void tutorialBlinksEachControlInTurnThenGreatStartsTheRace() throws Exception
	{
		game = Game.toMenu();
		game.tap(game.screen().rectMenuItems[0]);
		game.waitFor(1, 4);
		game.tap(game.screen().rectDriveBtn);
		game.waitFor(2, 5);
		ScreenMain s = game.screen();
		// The hints blink in turn: left arrow as item 0, right arrow as item 1, brake as item 2.
		game.waitUntil("the left hint", m -> m.iTutorialBlinkingItem == 0 && m.bTutorialBlinkingShowed);
		int x = s.iTutorialCarCenterX;
		// The press is held so that the car can be seen moving left before the release.
		game.press(0, s.rectArrowsGame[0].getCenterX(), s.rectArrowsGame[0].getCenterY());
		game.waitUntil("the car moving left", m -> m.iTutorialCarCenterX < x);
		game.release(0, s.rectArrowsGame[0].getCenterX(), s.rectArrowsGame[0].getCenterY());
		game.waitUntil("the right hint", m -> m.iTutorialBlinkingItem == 1 && m.bTutorialBlinkingShowed);
		game.tap(s.rectArrowsGame[1]);
		game.waitUntil("the brake hint", m -> m.iTutorialBlinkingItem == 2 && m.bTutorialBlinkingShowed);
		game.tap(s.rectBrakeGame);
		game.waitUntil("GREAT", m -> m.bTutorialEndDialog);
		// No tap is made here: the race starts on its own after GREAT.
		game.waitUntil("the race", m -> m.iScreen == 2 && m.iSubScreen == 0);
		assertFalse(game.screen().bTutorial);
	}

	@Test
	public void raceSpeedsUpSteersBrakesWithTwoFingersAndRunsTraffic() throws Exception
	{
		game = Game.toRace();
		ScreenMain s = game.screen();
		// The tracks may still be being laid or already stored, so either one is accepted.
		assertTrue("tire tracks at the start", s.bCreatingTireTracks || s.iTireTracks1FrontPointer + s.iTireTracks2FrontPointer > 0);
		game.waitUntil("speed over 80", m -> m.iActualCarSpeed > 80);
		assertTrue(MainCanvas.soundManager.IsPlaying(Sounds.MUSIC_GAME));
		// The band is the speed divided by 30, at most 5: at 95 it is 3, so MUSIC_MOTOR_4 plays;
		// the next band is accepted too, since the speed can cross 30-point steps while the check
		// waits.
		int band = Sounds.MUSIC_MOTOR_1 + Math.min(5, game.screen().iActualCarSpeed / 30);
		game.waitUntil("the motor of the speed's band", m -> MainCanvas.soundManager.IsPlaying(band) || MainCanvas.soundManager.IsPlaying(band + 1));

		HashSet<Integer> roads = new HashSet<Integer>();
		// An array, so that the lambda can read the first traffic car's y as it was before the
		// wait.
		int[] firstY = { s.rectTrafficCar[0].y };
		// Collects the road side of every active traffic car (id 0 or more) until both sides have
		// been seen and car 0 has moved.
		game.waitUntil("traffic on both roads", m -> {
			for(int i = 0; i < 3; i++)
				if(m.iTrafficCarId[i] >= 0)
					roads.add(m.iTrafficCarRoadSite[i]);
			return roads.size() == 2 && m.rectTrafficCar[0].y != firstY[0];
		});

		int x = s.iCarCenterX;
		int speed = s.iActualCarSpeed;
		game.act(m -> assertFalse(m.bCreatingTireTracks));
		game.press(0, s.rectBrakeGame.getCenterX(), s.rectBrakeGame.getCenterY());
		// A press of the brake at speed starts tire tracks at once.
		game.act(m -> assertTrue("tire tracks on hard braking", m.bCreatingTireTracks));
		// Pointer 1 goes down on the left arrow while pointer 0 still holds the brake, so both
		// fingers act together.
		game.press(1, s.rectArrowsGame[0].getCenterX(), s.rectArrowsGame[0].getCenterY());
		game.waitUntil("braking and steering left at once", m -> m.bCarBraking && m.bCarLeft && m.iCarCenterX < x && m.iActualCarSpeed < speed);
		game.release(1, s.rectArrowsGame[0].getCenterX(), s.rectArrowsGame[0].getCenterY());
		game.release(0, s.rectBrakeGame.getCenterX(), s.rectBrakeGame.getCenterY());
		game.waitUntil("both let go", m -> !m.bCarBraking && !m.bCarLeft);

		int left = game.screen().iCarCenterX;
		game.press(0, s.rectArrowsGame[1].getCenterX(), s.rectArrowsGame[1].getCenterY());
		game.waitUntil("steering right", m -> m.iCarCenterX > left);
		game.release(0, s.rectArrowsGame[1].getCenterX(), s.rectArrowsGame[1].getCenterY());

		Bitmap hud = game.screenshot(null);
		// Reads a pixel in the status bar: x is half the coin's width plus half the speed icon's
		// width, and y is the middle of the span from 0 to the bar's bottom, rounded up (a bottom
		// at 75 gives 38). Alpha is masked off.
		assertEquals(0x1ABC9C, hud.getPixel(s.imgCoin.getWidth() / 2 + s.imgSpeedIcon.getWidth() / 2, s.iStatusBarY + s.imgBtnBg.getHeight() - ((s.iStatusBarY + s.imgBtnBg.getHeight()) >> 1)) & 0xFFFFFF);
	}

	@Test
	public void frontalCrashBurstsEndsTheRaceAndSavesCoinsAndBestScore() throws Exception
	{
		game = Game.toRace();
		game.act(m -> {
			// A traffic car stopped on the player's road side 1 and moved over the top half of the
			// player's car causes a head-on crash.
			m.iScore = 257;
			m.iActualTrafficCarSpeed[0] = 0;
			m.iTrafficCarRoadSite[0] = 1;
			m.rectTrafficCar[0].x = m.rectCar.x;
			m.rectTrafficCar[0].y = m.rectCar.y - (m.rectTrafficCar[0].height >> 1);
		});
		game.waitUntil("the crash", m -> m.bInitGameOver);
		int sparks = 0;
		Bitmap frame = game.screenshot(null);
		// Every second pixel in both directions is checked against the crash colours.
		for(int y = 0; y < frame.getHeight(); y += 2)
			for(int x = 0; x < frame.getWidth(); x += 2)
				for(int c : game.screen().CRASH_COLOR)
					if((frame.getPixel(x, y) & 0xFFFFFF) == c)
						sparks++;
		assertTrue("crash particles", sparks > 0);

		game.waitUntil("the car off the screen", m -> m.iScreen == 2 && m.iSubScreen == 1);
		// The reward is a tenth of the score, rounded down: 257 gives 25.
		game.waitUntil("score and reward counted", m -> m.iGameOverStep >= 3 && m.iScoreShowed == 257 && m.iRewardShowed == 25);
		// The saved coins are 25 because the app starts this case with no saved coins.
		assertEquals(25, saved().getInt("coins", 0));
		// The best score is saved under car 0, the car that toRace drives.
		assertEquals(257, saved().getInt("bestScore0", -1));
		assertTrue(MainCanvas.soundManager.IsPlaying(Sounds.MUSIC_RESULT));

		game.waitUntil("the controls in", m -> m.iGameOverStep >= 4);
		// The tap goes at the drive button's x, halfway between the top of the controls and the
		// bottom of the screen, which starts the race again.
		game.tap(game.screen().rectDriveBtn.getCenterX(), game.screen().iGameOverControlsY + ((MainCanvas.HEIGHT - game.screen().iGameOverControlsY) >> 1));
		game.waitUntil("the race again", m -> m.iScreen == 2 && m.iSubScreen == 0 && !m.bGameOver && m.iScore == 0);
	}

	@Test
	public void gameOverRightButtonGoesToTheGarageWithTheBestScore() throws Exception
	{
		game = Game.toRace();
		game.act(m -> {
			m.iScore = 40;
			// gameOver is called directly, with no crash, to reach the results.
			m.gameOver();
		});
		game.waitUntil("the controls in", m -> m.iSubScreen == 1 && m.iGameOverStep >= 4 && m.iButtonPressedSoundRight <= 0);
		game.tapRightButton();
		game.waitFor(1, 4);
		// 40 points give 4 coins.
		game.waitUntil("the coins shown", m -> m.iCoinsShowed == 4);
		assertEquals(40, Profile.iBestScore[0]);
		assertTrue(MainCanvas.soundManager.IsPlaying(Sounds.MUSIC_MENU));
	}

	@Test
	public void pauseResumesTogglesSoundAndQuitsToTheMenu() throws Exception
	{
		game = Game.toRace();
		ScreenMain s = game.screen();
		// The pause button sits in the bottom-right corner.
		game.tap(MainCanvas.WIDTH - s.imgPauseBtn.getWidth() / 2, MainCanvas.HEIGHT - s.imgPauseBtn.getHeight() / 2);
		game.waitUntil("the pause menu", m -> m.iScreen == 2 && m.iSubScreen == 2 && m.iShowedItems == 3 && !m.bNextScreen);
		// The pause menu plays the menu music.
		assertTrue(MainCanvas.soundManager.IsPlaying(Sounds.MUSIC_MENU));
		game.tap(s.rectPauseItems[0]);
		game.waitUntil("racing again", m -> m.iSubScreen == 0 && !m.bNextScreen && !m.bGamePaused);
		assertTrue(MainCanvas.soundManager.IsPlaying(Sounds.MUSIC_GAME));

		game.back();
		game.waitUntil("paused by back", m -> m.iSubScreen == 2 && m.iShowedItems == 3 && !m.bNextScreen);
		// Pause item 1 toggles the sound; item 2 opens screen 2/4, where the right soft button
		// goes back to the pause menu and the left one goes to the main menu.
		game.tap(s.rectPauseItems[1]);
		// An identity comparison: item 1 must be the very sSoundOff string.
		game.waitUntil("sound off", m -> !m.bNextScreen && m.sPauseMenuItems[1] == m.sSoundOff);
		assertFalse(Profile.bMusic);
		game.tap(s.rectPauseItems[2]);
		game.waitFor(2, 4);
		game.tapRightButton();
		game.waitUntil("the pause menu again", m -> m.iSubScreen == 2 && m.iShowedItems == 3 && !m.bNextScreen);
		game.tap(s.rectPauseItems[2]);
		game.waitFor(2, 4);
		game.tapLeftButton();
		game.waitFor(1, 0);
	}

	@Test
	public void pausedActivityComesBackOnThePauseMenuWithMatchingMusic() throws Exception
	{
		game = Game.toRace();
		// Pausing the activity stops the game music and marks the canvas as interrupted.
		game.controller.pause();
		assertFalse(MainCanvas.soundManager.IsPlaying(Sounds.MUSIC_GAME));
		assertTrue(game.canvas().isInterrupted());
		game.controller.resume();
		// The race comes back on the pause menu, not straight into racing.
		game.waitUntil("the pause menu", m -> m.iScreen == 2 && m.iSubScreen == 2);
		assertTrue(MainCanvas.soundManager.IsPlaying(Sounds.MUSIC_MENU));

		game.act(m -> m.unpause());
		game.waitUntil("racing", m -> m.iSubScreen == 0 && !m.bNextScreen);
		game.act(m -> m.gameOver());
		game.waitUntil("game over", m -> m.iSubScreen == 1 && !m.bNextScreen);
		// A pause and resume during the results keeps the results screen and its music.
		game.controller.pause();
		game.controller.resume();
		assertTrue(MainCanvas.soundManager.IsPlaying(Sounds.MUSIC_RESULT));
		assertEquals(1, game.screen().iSubScreen);
	}
}

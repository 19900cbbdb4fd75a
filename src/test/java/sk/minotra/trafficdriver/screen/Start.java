package sk.minotra.trafficdriver.screen;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Starts the app as a phone would: the manifest's launcher activity on a 480x800 screen. It runs
 * through the splash to the main menu and saves what the screen shows as target/start-480x800.png.
 * Run it with: mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(MidpTestRunner.class)
public class Start
{
	@Test
	public void start() throws Exception
	{
		Game game = Game.launch("w480dp-h800dp-mdpi");
		try
		{
			game.waitUntil("the main menu", s -> s.iScreen == 1 && s.iSubScreen == 0 && s.iShowedItems == s.iMaxShowedItems && !s.bNextScreen);
			game.run(500);
			File shot = new File("target/start-480x800.png");
			game.screenshot(shot);
			System.out.println("The screen shows: " + shot.getAbsolutePath());
		}
		finally
		{
			game.finish();
		}
	}
}

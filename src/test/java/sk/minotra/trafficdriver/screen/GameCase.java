package sk.minotra.trafficdriver.screen;

import org.junit.After;
import org.junit.runner.RunWith;

/**
 * A test that runs the app; the app ends after each test.
 */
@RunWith(MidpTestRunner.class)
public abstract class GameCase
{
	protected Game game;

	@After
	public void finish()
	{
		if(game != null)
			game.finish();
	}
}

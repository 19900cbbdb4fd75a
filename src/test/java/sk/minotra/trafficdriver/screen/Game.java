/*
 * Drives the real app under Robolectric. launch registers each sound's length with the shadow
 * media player and starts the launcher activity; toMenu and toRace then reach those screens by
 * taps and waits. waitUntil and act take the canvas's lock, so every check and every change falls
 * between two game frames. touch builds MotionEvents that carry both fingers' last positions, and
 * each wait idles the main looper, so posted touches and repaints are handled before the code goes
 * on.
 */
package sk.minotra.trafficdriver.screen;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.function.Predicate;

import javax.microedition.lcdui.Display;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import sk.minotra.trafficdriver.MainCanvas;
import sk.minotra.trafficdriver.Sounds;
import sk.minotra.trafficdriver.X;

/**
 * Runs the app as a phone does under Robolectric: the launcher activity from the manifest, real
 * time for the game loop, touches on the canvas's view and the back key.
 */
public class Game
{
	public final ActivityController<? extends Activity> controller;
	public final Activity activity;

	private Game( ActivityController<? extends Activity> controller )
	{
		this.controller = controller;
		this.activity = controller.get();
	}

	/**
	 * The media player learns each sound file's length; then the manifest's MAIN/LAUNCHER
	 * activity starts on a screen of the given qualifiers, such as "w480dp-h800dp-mdpi".
	 */
	@SuppressWarnings("unchecked")
	public static Game launch( String qualifiers ) throws Exception
	{
		RuntimeEnvironment.setQualifiers(qualifiers);
		Context context = RuntimeEnvironment.getApplication();
		for(String file : Sounds.GAME_SOUND_FILES)
		{
			// The length is frames divided by the frame rate: 44100 frames at 22050 Hz give 2000
			// ms.
			AudioFileFormat format = AudioSystem.getAudioFileFormat(Game.class.getResource(file));
			int millis = (int) (format.getFrameLength() * 1000 / format.getFormat().getFrameRate());
			// Must be the same path as the one SoundManager's copyToCache builds, cache folder
			// plus file name, or the shadow player has no info for the data source it is given.
			String cached = new File(context.getCacheDir(), file.substring(file.lastIndexOf('/') + 1)).getPath();
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(cached), new ShadowMediaPlayer.MediaInfo(millis, 0));
		}
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The activity's class comes from the intent's component, so the harness needs no
		// compile-time reference to it.
		Class<? extends Activity> activity = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		// setup takes the activity through create, start and resume, so the canvas and its loop
		// are running on return.
		return new Game(Robolectric.buildActivity(activity, intent).setup());
	}

	public static Game toMenu() throws Exception
	{
		return toMenu("w480dp-h800dp-mdpi");
	}

	/**
	 * Launches, taps the splash away and waits for the whole main menu.
	 */
	public static Game toMenu( String qualifiers ) throws Exception
	{
		Game game = launch(qualifiers);
		// The tap is sent only once the splash has reached its sub screen 2.
		game.waitUntil("the splash", s -> s.iScreen == 0 && s.iSubScreen == 2);
		game.tap(MainCanvas.WIDTH / 2, MainCanvas.HEIGHT / 2);
		// All menu items are shown and no screen change is pending, so taps on rectMenuItems land
		// where the items are drawn.
		game.waitUntil("the main menu", s -> s.iScreen == 1 && s.iSubScreen == 0 && s.iShowedItems == s.iMaxShowedItems && !s.bNextScreen);
		return game;
	}

	/**
	 * From the main menu through the garage and the tutorial into the race with car 0.
	 */
	public static Game toRace() throws Exception
	{
		return toRace("w480dp-h800dp-mdpi");
	}

	public static Game toRace( String qualifiers ) throws Exception
	{
		Game game = toMenu(qualifiers);
		// Menu item 0 leads to the garage, screen 1/4; the drive button then leads to the
		// tutorial, screen 2/5.
		game.tap(game.screen().rectMenuItems[0]);
		game.waitFor(1, 4);
		game.tap(game.screen().rectDriveBtn);
		game.waitFor(2, 5);
		ScreenMain s = game.screen();
		// Left arrow, right arrow and brake are tapped in the order in which the tutorial asks for
		// them.
		game.tap(s.rectArrowsGame[0]);
		game.tap(s.rectArrowsGame[1]);
		game.tap(s.rectBrakeGame);
		game.waitUntil("GREAT", m -> m.bTutorialEndDialog);
		game.tap(MainCanvas.WIDTH / 2, MainCanvas.HEIGHT / 2);
		// The status bar has finished scrolling in, so the race's controls are in place.
		game.waitUntil("the race", m -> m.iScreen == 2 && m.iSubScreen == 0 && !m.bNextScreen && !m.bStatusBarScrollIn);
		return game;
	}

	/**
	 * Waits for a screen with no change pending and soft buttons ready again.
	 */
	public void waitFor( int screen, int subScreen )
	{
		// The button-pressed counters at zero or below mean that a soft button's pressed state has
		// run out and the button takes a tap again.
		waitUntil("screen " + screen + "/" + subScreen, s -> s.iScreen == screen && s.iSubScreen == subScreen && !s.bNextScreen && !s.bLoading && s.iShowedItems == s.iMaxShowedItems
			&& s.iButtonPressedSoundLeft <= 0 && s.iButtonPressedSoundRight <= 0);
	}

	public void tapLeftButton()
	{
		ScreenMain s = screen();
		// Taps the middle of an icon-sized square in the bottom-left corner: a 64 by 64 icon on an
		// 800-high screen gives (32, 768).
		tap(s.imgIconBtn.getWidth() >> 1, MainCanvas.HEIGHT - (s.imgIconBtn.getHeight() >> 1));
	}

	public void tapRightButton()
	{
		ScreenMain s = screen();
		tap(MainCanvas.WIDTH - (s.imgIconBtn.getWidth() >> 1), MainCanvas.HEIGHT - (s.imgIconBtn.getHeight() >> 1));
	}

	/**
	 * Runs action between two frames.
	 */
	public void act( java.util.function.Consumer<ScreenMain> action )
	{
		// The loop takes the same lock for each frame, so the action never runs in the middle of
		// an update.
		synchronized (canvas())
		{
			action.accept(screen());
		}
	}

	public MainCanvas canvas()
	{
		return (MainCanvas) Display.getDisplay(X.singleton).getCurrent();
	}

	public ScreenMain screen()
	{
		try
		{
			// Read by reflection on every call, since the field is private.
			Field field = MainCanvas.class.getDeclaredField("screen");
			field.setAccessible(true);
			return (ScreenMain) field.get(canvas());
		}
		catch (ReflectiveOperationException ex)
		{
			throw new AssertionError(ex);
		}
	}

	public View view()
	{
		// The first child of the content view is the view that shows the canvas.
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	/**
	 * Lets the game run until the screen meets the condition, checked between frames.
	 */
	public void waitUntil( String what, Predicate<ScreenMain> condition )
	{
		// Gives up after 20 seconds of real time.
		long end = System.currentTimeMillis() + 20000;
		while(true)
		{
			synchronized (canvas())
			{
				if(condition.test(screen()))
					return;
			}
			if(System.currentTimeMillis() > end)
				fail("timed out waiting for " + what);
			// Sleeps outside the lock so that the loop can run frames in the meantime.
			sleep(20);
		}
	}

	/**
	 * Runs the game for about the given time.
	 */
	public void run( long millis )
	{
		long end = System.currentTimeMillis() + millis;
		while(System.currentTimeMillis() < end)
			sleep(20);
	}

	public void press( int pointer, int x, int y )
	{
		// A second finger needs ACTION_POINTER_DOWN with its index in the action's index bits:
		// pointer 1 gives 0x105.
		touch(pointer == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_POINTER_DOWN | (pointer << MotionEvent.ACTION_POINTER_INDEX_SHIFT), pointer, x, y);
	}

	public void drag( int pointer, int x, int y )
	{
		// A move of pointer 1 also carries pointer 0 at its last position.
		touch(MotionEvent.ACTION_MOVE, pointer, x, y);
	}

	public void release( int pointer, int x, int y )
	{
		touch(pointer == 0 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_POINTER_UP | (pointer << MotionEvent.ACTION_POINTER_INDEX_SHIFT), pointer, x, y);
	}

	public void tap( int x, int y )
	{
		press(0, x, y);
		release(0, x, y);
	}

	public void tap( sk.minotra.trafficdriver.util.Rectangle rect )
	{
		tap(rect.getCenterX(), rect.getCenterY());
	}

	public void back()
	{
		// Down and then up, as one real press of the back key.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/**
	 * The frame the view shows, also saved as a PNG when file is not null.
	 */
	public Bitmap screenshot( File file ) throws Exception
	{
		// Idles the main looper first, so a repaint that is already posted reaches the view.
		shadowOf(Looper.getMainLooper()).idle();
		View view = view();
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new android.graphics.Canvas(bitmap));
		if(file != null)
		{
			file.getParentFile().mkdirs();
			try (FileOutputStream out = new FileOutputStream(file))
			{
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
		return bitmap;
	}

	public void finish()
	{
		// Ends the activity in life-cycle order: pause, stop, destroy.
		controller.pause().stop().destroy();
	}

	/**
	 * Touches reach the view as the first finger (pointer 0) or, while the first is down, as the
	 * second (pointer 1).
	 */
	private void touch( int action, int pointer, int x, int y )
	{
		// Pointer 1 events carry two pointers, pointer 0 events one.
		int count = pointer + 1;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for(int i = 0; i < count; i++)
		{
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			// Fingers other than the one that moves keep the position that fingers remembers for
			// them.
			coords[i].x = i == pointer ? x : fingers[i][0];
			coords[i].y = i == pointer ? y : fingers[i][1];
		}
		// Stored after the event is built, so the next event of the other finger carries this
		// position.
		fingers[pointer][0] = x;
		fingers[pointer][1] = y;
		long now = SystemClock.uptimeMillis();
		// metaState and buttonState 0, x and y precision 1, and device, edge flags, source and
		// flags all 0.
		MotionEvent event = MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
		view().dispatchTouchEvent(event);
		event.recycle();
		// Idles the looper so that the view has handled the event before touch returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The last x and y of pointers 0 and 1; other pointer numbers fall outside the array.
	 */
	private final int[][] fingers = new int[2][2];

	private static void sleep( long millis )
	{
		try
		{
			Thread.sleep(millis);
		}
		catch (InterruptedException ex)
		{
			throw new AssertionError(ex);
		}
		// Idles the main looper after every sleep, so work that the loop posts to the UI thread
		// runs while the harness waits.
		shadowOf(Looper.getMainLooper()).idle();
	}
}

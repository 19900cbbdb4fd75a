/*
 * Runs the game on one ScreenMain that the constructor builds and shows, then drives it from a
 * loop thread that calls update with the elapsed milliseconds and then serviceRepaints, once every
 * 40 ms. Input callbacks record each finger's position in the static pointer fields, by pointer
 * id, around forwarding the event to the screen. hideNotify and showNotify raise and clear the
 * interrupted flag that others read through isInterrupted. stop ends the loop; the MIDlet's
 * destroyApp calls it.
 */
package sk.minotra.trafficdriver;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import sk.minotra.trafficdriver.fx.SoundManager;
import sk.minotra.trafficdriver.screen.IScreen;
import sk.minotra.trafficdriver.screen.ScreenMain;

/**
 * The game's canvas. A loop thread updates and paints the screen once a frame; frames, input and
 * notifications take the canvas's lock, so they never run at once.
 */
public class MainCanvas extends Canvas implements Runnable
{
	public static int WIDTH, HEIGHT;

	public static SoundManager soundManager;

	/**
	 * Where the first and the second finger touch now, -1 when up.
	 */
	public static int lastPointerPressedX = -1, lastPointerPressedY = -1;
	public static int lastPointerPressedX2 = -1, lastPointerPressedY2 = -1;

	/**
	 * 40 ms a frame gives about 25 frames a second.
	 */
	private static final int FRAME_TIME = 40;

	private final IScreen screen;
	private final Thread loop;
	/**
	 * Volatile so that the loop's while test sees the false that stop writes from another thread.
	 */
	private volatile boolean bRunning = true;
	/**
	 * True from the start of hideNotify to the end of showNotify.
	 */
	private boolean bInterrupted;

	public MainCanvas()
	{
		WIDTH = getWidth();
		HEIGHT = getHeight();
		// The fields are static and can outlive an earlier canvas, so every new canvas starts with
		// no finger down.
		lastPointerPressedX = lastPointerPressedY = lastPointerPressedX2 = lastPointerPressedY2 = -1;
		Resources.initGraphicsDirs(WIDTH, HEIGHT);
		soundManager = new SoundManager();
		screen = new ScreenMain(this);
		screen.beforeShow();
		// The thread starts last, after beforeShow, so the first update meets a screen that is
		// already shown.
		loop = new Thread(this, "game loop");
		loop.start();
	}

	public boolean isInterrupted()
	{
		return bInterrupted;
	}

	public void run()
	{
		long lLast = System.currentTimeMillis();
		while(bRunning)
		{
			long lNow = System.currentTimeMillis();
			synchronized (this)
			{
				// stop may have taken the lock between the while test and this one; without this
				// check, one more update would run on a screen after its afterHide.
				if(!bRunning)
					return;
				// lTick spans from one frame's start to the next, sleep included, so it stays near
				// 40 ms.
				screen.update(lNow - lLast);
				serviceRepaints();
			}
			lLast = lNow;
			try
			{
				// Sleeps for what is left of the frame: a frame that took 15 ms sleeps 25 ms, and
				// one that took 50 ms still sleeps 1 ms so input can take the lock.
				Thread.sleep(Math.max(1, FRAME_TIME - (System.currentTimeMillis() - lNow)));
			}
			catch (InterruptedException ex)
			{
				return;
			}
		}
	}

	/**
	 * Ends the loop and waits for it.
	 */
	public void stop()
	{
		synchronized (this)
		{
			if(!bRunning)
				return;
			bRunning = false;
			screen.afterHide();
		}
		try
		{
			// Joined outside the lock, because the loop needs the lock to see bRunning and leave.
			loop.join();
		}
		catch (InterruptedException ex)
		{
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * Takes no lock of its own; a paint requested by the loop's serviceRepaints runs while the
	 * loop already holds the canvas's lock.
	 */
	protected void paint( Graphics g )
	{
		screen.paint(g);
	}

	protected synchronized void keyPressed( int keyCode )
	{
		screen.keyPressed(keyCode);
	}

	protected synchronized void keyReleased( int keyCode )
	{
		screen.keyReleased(keyCode);
	}

	protected synchronized void pointerPressed( int x, int y )
	{
		// The position is stored before the screen's handler runs, so the screen already sees the
		// new touch.
		setPointer(x, y);
		screen.pointerPressed(x, y);
	}

	/**
	 * The screen sees the finger's last position before it moves on.
	 */
	protected synchronized void pointerDragged( int x, int y )
	{
		screen.pointerDragged(x, y);
		setPointer(x, y);
	}

	protected synchronized void pointerReleased( int x, int y )
	{
		screen.pointerReleased(x, y);
		// Cleared only after the screen's handler, which can still read where the finger was.
		setPointer(-1, -1);
	}

	protected synchronized void hideNotify()
	{
		bInterrupted = true;
		screen.beforeInteruption();
	}

	protected synchronized void showNotify()
	{
		screen.afterInteruption();
		bInterrupted = false;
	}

	private void setPointer( int x, int y )
	{
		// Pointer ids other than 0 and 1 leave every field unchanged.
		if(getPointerId() == 0)
		{
			lastPointerPressedX = x;
			lastPointerPressedY = y;
		}
		else if(getPointerId() == 1)
		{
			lastPointerPressedX2 = x;
			lastPointerPressedY2 = y;
		}
	}
}

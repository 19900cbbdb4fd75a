package sk.minotra.trafficdriver;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: it shows MainCanvas when it first starts.
 */
public class X extends MIDlet
{
	public static X singleton;

	private MainCanvas mainCanvas;

	public X()
	{
		singleton = this;
	}

	public void startApp()
	{
		if(mainCanvas == null)
		{
			mainCanvas = new MainCanvas();
			Display.getDisplay(this).setCurrent(mainCanvas);
		}
	}

	public void pauseApp()
	{}

	public void destroyApp( boolean unconditional )
	{
		if(mainCanvas != null)
			mainCanvas.stop();
		Resources.freeAllResources();
	}

	/**
	 * Ends the application; the host then destroys the MIDlet.
	 */
	public static void quitApp()
	{
		singleton.notifyDestroyed();
	}
}

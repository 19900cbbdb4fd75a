/*
 * Stand-in for the MIDP-on-Android host layer's Display, which no registry serves: the current
 * Canvas is the host activity's content view. setShown is the host's hook for the activity's
 * resume and pause.
 */
package javax.microedition.lcdui;

import inlogic.android.app.InlogicMidletActivity;

import javax.microedition.midlet.MIDlet;

public class Display
{
	private static Display display;

	private final InlogicMidletActivity activity;
	private Canvas current;

	private Display( InlogicMidletActivity activity )
	{
		this.activity = activity;
	}

	/**
	 * One Display for each host activity.
	 */
	public static Display getDisplay( MIDlet midlet )
	{
		if(display == null || display.activity != InlogicMidletActivity.DEFAULT_ACTIVITY)
			display = new Display(InlogicMidletActivity.DEFAULT_ACTIVITY);
		return display;
	}

	public void setCurrent( Canvas canvas )
	{
		current = canvas;
		activity.setContentView(canvas.view);
		canvas.view.requestFocus();
	}

	public Canvas getCurrent()
	{
		return current;
	}

	/**
	 * The current Canvas gets showNotify when the activity resumes and hideNotify when it pauses.
	 */
	public void setShown( boolean shown )
	{
		if(current == null)
			return;
		if(shown)
			current.showNotify();
		else
			current.hideNotify();
	}
}

/*
 * Stand-in for the MIDP-on-Android host layer's MIDlet, which no registry serves. The host activity
 * (inlogic.android.app.InlogicMidletActivity) calls the life-cycle methods.
 */
package javax.microedition.midlet;

import inlogic.android.app.InlogicMidletActivity;

public abstract class MIDlet
{
	public static MIDlet DEFAULT_MIDLET;

	protected MIDlet()
	{
		DEFAULT_MIDLET = this;
	}

	public abstract void startApp();

	public abstract void pauseApp();

	public abstract void destroyApp( boolean unconditional );

	/**
	 * Ends the application: the host activity finishes.
	 */
	public final void notifyDestroyed()
	{
		InlogicMidletActivity.DEFAULT_ACTIVITY.finish();
	}

	public final String getAppProperty( String key )
	{
		return InlogicMidletActivity.DEFAULT_ACTIVITY.getAppProperty(key);
	}
}

/*
 * Stand-in for the MIDP-on-Android host layer, which no registry serves: the launcher activity.
 * It makes the MIDlet that the manifest's "MIDlet" meta-data names and drives its life cycle, and
 * answers the MIDlet properties from the manifest's meta-data and the device's locale.
 */
package inlogic.android.app;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class InlogicMidletActivity extends Activity
{
	public static InlogicMidletActivity DEFAULT_ACTIVITY;

	private MIDlet midlet;

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate(savedInstanceState);
		DEFAULT_ACTIVITY = this;
		try
		{
			midlet = (MIDlet) Class.forName(getAppProperty("MIDlet")).getDeclaredConstructor().newInstance();
		}
		catch (ReflectiveOperationException ex)
		{
			throw new IllegalStateException(ex);
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		midlet.startApp();
		Display.getDisplay(midlet).setShown(true);
	}

	@Override
	protected void onPause()
	{
		Display.getDisplay(midlet).setShown(false);
		midlet.pauseApp();
		super.onPause();
	}

	@Override
	protected void onDestroy()
	{
		midlet.destroyApp(true);
		super.onDestroy();
	}

	public int getScreenWidth()
	{
		return getResources().getDisplayMetrics().widthPixels;
	}

	public int getScreenHeight()
	{
		return getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * "locale" is the device's locale, such as de_AT; any other key is the application's meta-data
	 * of that name, or null.
	 */
	public String getAppProperty( String key )
	{
		if(key.equals("locale"))
			return getResources().getConfiguration().getLocales().get(0).toString();
		try
		{
			Bundle metaData = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
			Object value = metaData == null ? null : metaData.get(key);
			return value == null ? null : value.toString();
		}
		catch (PackageManager.NameNotFoundException ex)
		{
			return null;
		}
	}
}

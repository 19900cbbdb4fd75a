/*
 * Holds the saved state in static fields, so any class reads it directly. load fills the fields
 * from the "profile" preferences and save writes every field back to them, with one key per car
 * for the unlock flag and the best score.
 */
package sk.minotra.trafficdriver;

import android.content.Context;
import android.content.SharedPreferences;

import inlogic.android.app.InlogicMidletActivity;

/**
 * The player's saved state, kept in the activity's shared preferences.
 */
public class Profile
{
	public static boolean bFirstTime, bMusic;
	public static int iCoins;
	public static boolean[] bUnlockedCar = new boolean[5];
	public static int[] iBestScore = new int[5];

	private static SharedPreferences getPreferences()
	{
		return InlogicMidletActivity.DEFAULT_ACTIVITY.getSharedPreferences("profile", Context.MODE_PRIVATE);
	}

	/**
	 * Without a saved profile: first time, music on, no coins, only car 0 unlocked, no best scores.
	 */
	public static void load()
	{
		SharedPreferences prefs = getPreferences();
		bFirstTime = prefs.getBoolean("firstTime", true);
		bMusic = prefs.getBoolean("music", true);
		iCoins = prefs.getInt("coins", 0);
		for(int i = 0; i < bUnlockedCar.length; i++)
		{
			// The default i == 0 leaves only car 0 unlocked on a new profile.
			bUnlockedCar[i] = prefs.getBoolean("unlockedCar" + i, i == 0);
			// -1 stands for no best score yet.
			iBestScore[i] = prefs.getInt("bestScore" + i, -1);
		}
	}

	public static void save()
	{
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putBoolean("firstTime", bFirstTime);
		editor.putBoolean("music", bMusic);
		editor.putInt("coins", iCoins);
		for(int i = 0; i < bUnlockedCar.length; i++)
		{
			editor.putBoolean("unlockedCar" + i, bUnlockedCar[i]);
			editor.putInt("bestScore" + i, iBestScore[i]);
		}
		// apply updates the in-memory preferences at once and writes the file later, so a read
		// right after save already sees the new values.
		editor.apply();
	}
}

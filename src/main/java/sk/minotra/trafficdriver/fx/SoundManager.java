package sk.minotra.trafficdriver.fx;

import android.media.MediaPlayer;

import inlogic.android.app.InlogicMidletActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import sk.minotra.trafficdriver.Sounds;

/**
 * Plays the sound files of Sounds through Android's MediaPlayer: each sound id on a player of its
 * own, so music and motor loops play together, and one-shot effects on players of their own.
 */
public class SoundManager
{
	private static boolean bSoundOn = true;

	private final MediaPlayer[] players = new MediaPlayer[Sounds.GAME_SOUND_FILES.length];

	/**
	 * loops -1 repeats the sound for ever, any other value plays it once. With bKeepPlaying a sound
	 * that is already playing goes on, otherwise it starts again.
	 */
	public void Play( int id, int loops, boolean bKeepPlaying )
	{
		if(!bSoundOn || bKeepPlaying && IsPlaying(id))
			return;
		stop(id);
		players[id] = createPlayer(Sounds.GAME_SOUND_FILES[id]);
		if(players[id] != null)
		{
			players[id].setLooping(loops == -1);
			players[id].start();
		}
	}

	public void Stop()
	{
		for(int i = 0; i < players.length; i++)
			stop(i);
	}

	public void stop( int id )
	{
		if(players[id] != null)
		{
			players[id].release();
			players[id] = null;
		}
	}

	public boolean IsPlaying( int id )
	{
		return players[id] != null && players[id].isPlaying();
	}

	/**
	 * Off stops every sound and keeps later ones silent until sound is on again.
	 */
	public void SetSoundOn( boolean bOn )
	{
		bSoundOn = bOn;
		if(!bOn)
			Stop();
	}

	public static void playSfx( String file )
	{
		if(!bSoundOn)
			return;
		MediaPlayer player = createPlayer(file);
		if(player != null)
		{
			player.setOnCompletionListener(MediaPlayer::release);
			player.start();
		}
	}

	private static MediaPlayer createPlayer( String file )
	{
		try
		{
			MediaPlayer player = new MediaPlayer();
			player.setDataSource(copyToCache(file));
			player.prepare();
			return player;
		}
		catch (IOException ex)
		{
			return null;
		}
	}

	/**
	 * MediaPlayer reads files, so each sound is copied once from the class path into the cache
	 * folder, under its file name.
	 */
	private static synchronized String copyToCache( String file ) throws IOException
	{
		File cached = new File(InlogicMidletActivity.DEFAULT_ACTIVITY.getCacheDir(), file.substring(file.lastIndexOf('/') + 1));
		if(!cached.exists())
		{
			InputStream in = SoundManager.class.getResourceAsStream(file);
			if(in == null)
				throw new FileNotFoundException(file);
			try (InputStream stream = in)
			{
				Files.copy(stream, cached.toPath());
			}
		}
		return cached.getPath();
	}
}

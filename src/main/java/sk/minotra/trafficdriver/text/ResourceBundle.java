package sk.minotra.trafficdriver.text;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import sk.minotra.trafficdriver.X;

/**
 * One language's strings, read from a UTF-8 file of the application's class path. Each line is
 * "id=text"; "\n" in a text stands for a line break.
 */
public class ResourceBundle
{
	private final HashMap<Integer, String> strings = new HashMap<Integer, String>();

	public ResourceBundle( X midlet, String path )
	{
		InputStream in = midlet.getClass().getResourceAsStream(path);
		if(in == null)
			throw new IllegalArgumentException("no text file " + path);
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8)))
		{
			for(String line = reader.readLine(); line != null; line = reader.readLine())
			{
				int split = line.indexOf('=');
				if(split > 0)
					strings.put(Integer.valueOf(line.substring(0, split).trim()), line.substring(split + 1).replace("\\n", "\n"));
			}
		}
		catch (IOException ex)
		{
			throw new IllegalStateException(path, ex);
		}
	}

	public String getHashedString( int id )
	{
		return strings.get(id);
	}
}

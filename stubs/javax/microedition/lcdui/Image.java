/*
 * Stand-in for the MIDP-on-Android host layer's Image, which no registry serves: a Bitmap decoded
 * from the application's class path, in the config that setImageConfig set last.
 */
package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class Image
{
	private static Bitmap.Config config = Bitmap.Config.ARGB_8888;

	final Bitmap bitmap;

	private Image( Bitmap bitmap )
	{
		this.bitmap = bitmap;
	}

	public static void setImageConfig( Bitmap.Config imageConfig )
	{
		config = imageConfig;
	}

	public static Image createImage( String name ) throws IOException
	{
		InputStream in = Image.class.getResourceAsStream(name);
		if(in == null)
			throw new IOException("no resource " + name);
		try
		{
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = config;
			options.inScaled = false;
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			if(bitmap == null)
				throw new IOException("not an image " + name);
			return new Image(bitmap);
		}
		finally
		{
			in.close();
		}
	}

	public int getWidth()
	{
		return bitmap.getWidth();
	}

	public int getHeight()
	{
		return bitmap.getHeight();
	}

	public void getRGB( int[] rgbData, int offset, int scanlength, int x, int y, int width, int height )
	{
		bitmap.getPixels(rgbData, offset, scanlength, x, y, width, height);
	}
}

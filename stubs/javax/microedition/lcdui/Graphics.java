/*
 * Stand-in for the MIDP-on-Android host layer's Graphics, which no registry serves: it draws on an
 * android.graphics.Canvas. Anchors: TOP with LEFT, RIGHT or HCENTER; the game's literals 20
 * (TOP|LEFT) and 80 (TOP, centred) fix their values.
 */
package javax.microedition.lcdui;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import javax.microedition.lcdui.game.Sprite;

public class Graphics
{
	public static final int LEFT = 4;
	public static final int RIGHT = 8;
	public static final int TOP = 16;
	public static final int HCENTER = 64;

	private final android.graphics.Canvas canvas;
	private final int unclipped;
	private final Paint paint = new Paint();

	public Graphics( android.graphics.Canvas canvas )
	{
		this.canvas = canvas;
		unclipped = canvas.save();
	}

	public void setColor( int rgb )
	{
		paint.setColor(0xFF000000 | rgb);
	}

	public void fillRect( int x, int y, int width, int height )
	{
		canvas.drawRect(x, y, x + width, y + height, paint);
	}

	public void fillTriangle( int x1, int y1, int x2, int y2, int x3, int y3 )
	{
		Path path = new Path();
		path.moveTo(x1, y1);
		path.lineTo(x2, y2);
		path.lineTo(x3, y3);
		path.close();
		canvas.drawPath(path, paint);
	}

	public void setClip( int x, int y, int width, int height )
	{
		canvas.restoreToCount(unclipped);
		canvas.save();
		canvas.clipRect(x, y, x + width, y + height);
	}

	public void drawImage( Image img, int x, int y, int anchor )
	{
		drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), Sprite.TRANS_NONE, x, y, anchor);
	}

	/**
	 * Draws the region turned by transform, TRANS_NONE or TRANS_ROT180.
	 */
	public void drawRegion( Image src, int xSrc, int ySrc, int width, int height, int transform, int xDest, int yDest, int anchor )
	{
		if((anchor & HCENTER) != 0)
			xDest -= width / 2;
		else if((anchor & RIGHT) != 0)
			xDest -= width;
		Rect dest = new Rect(xDest, yDest, xDest + width, yDest + height);
		int saved = canvas.save();
		if(transform == Sprite.TRANS_ROT180)
			canvas.rotate(180, dest.exactCenterX(), dest.exactCenterY());
		canvas.drawBitmap(src.bitmap, new Rect(xSrc, ySrc, xSrc + width, ySrc + height), dest, null);
		canvas.restoreToCount(saved);
	}
}

/*
 * Stand-in for the MIDP-on-Android host layer's Sprite, which no registry serves: equal frames of
 * an image in reading order, drawn at the sprite's position, turned by TRANS_NONE or TRANS_ROT180.
 */
package javax.microedition.lcdui.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite
{
	public static final int TRANS_NONE = 0;
	public static final int TRANS_ROT180 = 3;

	private final Image image;
	private final int frameWidth, frameHeight;
	private int frame, x, y, transform;

	/**
	 * Throws IllegalArgumentException unless the image is a whole number of frames across and down.
	 */
	public Sprite( Image image, int frameWidth, int frameHeight )
	{
		if(frameWidth < 1 || frameHeight < 1 || image.getWidth() % frameWidth != 0 || image.getHeight() % frameHeight != 0)
			throw new IllegalArgumentException("image is no whole number of frames");
		this.image = image;
		this.frameWidth = frameWidth;
		this.frameHeight = frameHeight;
	}

	public void setFrame( int frame )
	{
		this.frame = frame;
	}

	public void setPosition( int x, int y )
	{
		this.x = x;
		this.y = y;
	}

	public void setTransform( int transform )
	{
		this.transform = transform;
	}

	public int getWidth()
	{
		return frameWidth;
	}

	public int getHeight()
	{
		return frameHeight;
	}

	public void paint( Graphics g )
	{
		g.drawRegion(image, frameX(), frameY(), frameWidth, frameHeight, transform, x, y, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * Whether the two frames overlap; at pixel level, whether some pixel is opaque in both.
	 */
	public boolean collidesWith( Sprite s, boolean pixelLevel )
	{
		int left = Math.max(x, s.x);
		int top = Math.max(y, s.y);
		int right = Math.min(x + frameWidth, s.x + s.frameWidth);
		int bottom = Math.min(y + frameHeight, s.y + s.frameHeight);
		if(left >= right || top >= bottom)
			return false;
		if(!pixelLevel)
			return true;
		int[] mine = pixels(left, top, right, bottom);
		int[] theirs = s.pixels(left, top, right, bottom);
		for(int i = 0; i < mine.length; i++)
			if((mine[i] >>> 24) != 0 && (theirs[i] >>> 24) != 0)
				return true;
		return false;
	}

	private int frameX()
	{
		return frame % (image.getWidth() / frameWidth) * frameWidth;
	}

	private int frameY()
	{
		return frame / (image.getWidth() / frameWidth) * frameHeight;
	}

	/**
	 * The shown pixels under the screen area, row by row.
	 */
	private int[] pixels( int left, int top, int right, int bottom )
	{
		int width = right - left;
		int height = bottom - top;
		int[] rgb = new int[width * height];
		if(transform == TRANS_ROT180)
		{
			// A half turn reverses the area's pixel order.
			image.getRGB(rgb, 0, width, frameX() + x + frameWidth - right, frameY() + y + frameHeight - bottom, width, height);
			for(int i = 0, j = rgb.length - 1; i < j; i++, j--)
			{
				int swap = rgb[i];
				rgb[i] = rgb[j];
				rgb[j] = swap;
			}
		}
		else
			image.getRGB(rgb, 0, width, frameX() + left - x, frameY() + top - y, width, height);
		return rgb;
	}
}

package sk.minotra.trafficdriver.graphics;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A bitmap font: glyph i sits in the image right after glyphs 0 to i-1 and is widths[i] wide.
 * Text is drawn top-aligned; a character that the font lacks takes the room of a space.
 */
public class GFont
{
	private final Image image;
	private final char[] chars;
	private final short[] widths;
	private final int[] offsets;
	private final int spaceBetweenChars;
	private final int spaceWidth;

	public GFont( Image image, char[] chars, short[] widths, int spaceBetweenChars, int spaceWidth )
	{
		this.image = image;
		this.chars = chars;
		this.widths = widths;
		this.spaceBetweenChars = spaceBetweenChars;
		this.spaceWidth = spaceWidth;
		offsets = new int[chars.length];
		for(int i = 1; i < chars.length; i++)
			offsets[i] = offsets[i - 1] + widths[i - 1];
	}

	/**
	 * anchor: Graphics.LEFT, Graphics.RIGHT or Graphics.HCENTER, each with Graphics.TOP.
	 */
	public void drawString( Graphics g, char[] text, int x, int y, int anchor )
	{
		if((anchor & Graphics.HCENTER) != 0)
			x -= stringWidth(text) >> 1;
		else if((anchor & Graphics.RIGHT) != 0)
			x -= stringWidth(text);
		for(int i = 0; i < text.length; i++)
		{
			int glyph = indexOf(text[i]);
			if(glyph >= 0)
				g.drawRegion(image, offsets[glyph], 0, widths[glyph], image.getHeight(), Sprite.TRANS_NONE, x, y, Graphics.TOP | Graphics.LEFT);
			x += advance(glyph);
		}
	}

	public int stringWidth( char[] text )
	{
		int width = 0;
		for(int i = 0; i < text.length; i++)
			width += advance(indexOf(text[i]));
		return text.length == 0 ? 0 : width - spaceBetweenChars;
	}

	public int getHeight()
	{
		return image.getHeight();
	}

	public int getSpaceWidth()
	{
		return spaceWidth;
	}

	private int advance( int glyph )
	{
		return (glyph >= 0 ? widths[glyph] : spaceWidth) + spaceBetweenChars;
	}

	private int indexOf( char c )
	{
		for(int i = 0; i < chars.length; i++)
			if(chars[i] == c)
				return i;
		return -1;
	}
}

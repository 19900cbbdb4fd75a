package sk.minotra.trafficdriver.graphics;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.trafficdriver.util.Rectangle;

/**
 * Drawing helpers for skinned shapes.
 */
public class Rendering2D
{
	/**
	 * Fills rect with a skin of 3x3 frames: the corner frames in the corners, the edge frames
	 * repeated along the edges and the centre frame repeated inside. The last frame of a row or
	 * column is moved back to end on the rectangle's edge.
	 */
	public static void paintImageFromSkin3HV( Graphics g, Sprite sprite, Rectangle rect )
	{
		int right = rect.getRight() - sprite.getWidth();
		int bottom = rect.getBottom() - sprite.getHeight();
		for(int y = rect.y;; y += sprite.getHeight())
		{
			int tileY = Math.min(y, bottom);
			int row = tileY == rect.y ? 0 : tileY == bottom ? 2 : 1;
			for(int x = rect.x;; x += sprite.getWidth())
			{
				int tileX = Math.min(x, right);
				int column = tileX == rect.x ? 0 : tileX == right ? 2 : 1;
				sprite.setFrame(row * 3 + column);
				sprite.setPosition(tileX, tileY);
				sprite.paint(g);
				if(tileX == right)
					break;
			}
			if(tileY == bottom)
				break;
		}
	}
}

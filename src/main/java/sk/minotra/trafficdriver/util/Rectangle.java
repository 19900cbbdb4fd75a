/*
 * Treats the right and bottom edges as outside the rectangle: x + width and y + height are the
 * first column and the first row past it.
 */
package sk.minotra.trafficdriver.util;

/**
 * An integer rectangle: x and y are its top-left corner.
 */
public class Rectangle
{
	public int x, y, width, height;

	public Rectangle()
	{}

	public Rectangle( int x, int y, int width, int height )
	{
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public boolean contains( int px, int py )
	{
		// For (0, 0, 10, 10), the point (9, 9) is inside and (10, 5) is not.
		return px >= x && px < getRight() && py >= y && py < getBottom();
	}

	public boolean intersects( Rectangle r )
	{
		// The comparisons are strict, so rectangles that only touch along an edge do not
		// intersect.
		return x < r.getRight() && r.x < getRight() && y < r.getBottom() && r.y < getBottom();
	}

	/**
	 * The overlap of the two rectangles.
	 */
	public Rectangle getIntersectsRectangle( Rectangle r )
	{
		int left = Math.max(x, r.x);
		int top = Math.max(y, r.y);
		// For (0, 0, 10, 10) and (5, 8, 10, 10), the overlap is (5, 8, 5, 2); rectangles that do
		// not overlap give a zero or negative width or height.
		return new Rectangle(left, top, Math.min(getRight(), r.getRight()) - left, Math.min(getBottom(), r.getBottom()) - top);
	}

	public int getRight()
	{
		return x + width;
	}

	public int getBottom()
	{
		return y + height;
	}

	public int getCenterX()
	{
		// The shift rounds down: a width of 5 puts the centre at x + 2.
		return x + (width >> 1);
	}

	public int getCenterY()
	{
		return y + (height >> 1);
	}
}

/*
 * Stand-in for the absent hec.map library: a rectangle in screen (pixel) coordinates of a map
 * canvas.
 */
package hec.map;

import java.awt.Rectangle;

public class LocalRect extends Rectangle
{
	public LocalRect()
	{
	}

	public LocalRect(int x, int y, int width, int height)
	{
		super(x, y, width, height);
	}
}

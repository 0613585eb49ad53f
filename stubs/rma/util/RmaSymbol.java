/*
 * Stand-in for the absent rma.util.RmaSymbol: draws a small filled and outlined marker symbol
 * centred on a point (0 circle, 1 square, 2 triangle, 3 diamond, 4 cross, 5 x).
 */
package rma.util;

import java.awt.Color;
import java.awt.Graphics;

public final class RmaSymbol
{
	private RmaSymbol()
	{
	}

	/**
	 * Draws symbol type at (x, y) with the given size in pixels, filled with fillColor (none if
	 * null) and outlined with lineColor (none if null). Unknown types draw a circle.
	 */
	public static void draw(Graphics g, int x, int y, int type, Color lineColor, Color fillColor, float size)
	{
		if (g == null)
		{
			return;
		}
		int s = Math.max(1, Math.round(size));
		int h = s / 2;
		Color old = g.getColor();
		switch (type)
		{
			case 1: // square
				fillAndOutline(g, new int[] { x - h, x - h + s, x - h + s, x - h }, new int[] { y - h, y - h, y - h + s, y - h + s }, lineColor, fillColor);
				break;
			case 2: // triangle
				fillAndOutline(g, new int[] { x, x + h, x - h }, new int[] { y - h, y + h, y + h }, lineColor, fillColor);
				break;
			case 3: // diamond
				fillAndOutline(g, new int[] { x, x + h, x, x - h }, new int[] { y - h, y, y + h, y }, lineColor, fillColor);
				break;
			case 4: // cross
				g.setColor(lineColor != null ? lineColor : fillColor);
				g.drawLine(x - h, y, x + h, y);
				g.drawLine(x, y - h, x, y + h);
				break;
			case 5: // x
				g.setColor(lineColor != null ? lineColor : fillColor);
				g.drawLine(x - h, y - h, x + h, y + h);
				g.drawLine(x - h, y + h, x + h, y - h);
				break;
			default: // circle
				if (fillColor != null)
				{
					g.setColor(fillColor);
					g.fillOval(x - h, y - h, s, s);
				}
				if (lineColor != null)
				{
					g.setColor(lineColor);
					g.drawOval(x - h, y - h, s, s);
				}
				break;
		}
		g.setColor(old);
	}

	private static void fillAndOutline(Graphics g, int[] xs, int[] ys, Color lineColor, Color fillColor)
	{
		if (fillColor != null)
		{
			g.setColor(fillColor);
			g.fillPolygon(xs, ys, xs.length);
		}
		if (lineColor != null)
		{
			g.setColor(lineColor);
			g.drawPolygon(xs, ys, xs.length);
		}
	}
}

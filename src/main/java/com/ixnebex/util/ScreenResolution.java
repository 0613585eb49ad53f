package com.ixnebex.util;

import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

/**
 * Screen geometry helpers.
 */
public class ScreenResolution
{
	private ScreenResolution()
	{
	}

	/**
	 * Returns the bounds of the whole desktop: the union of every screen's bounds, in the
	 * virtual coordinates that window locations use. With one 1920x1080 screen this is
	 * (0, 0, 1920, 1080); a second screen to its right widens it. Without a display the result
	 * is an empty rectangle at the origin.
	 */
	public static Rectangle2D getScreenResolution()
	{
		Rectangle bounds = new Rectangle();
		if (GraphicsEnvironment.isHeadless())
		{
			return bounds;
		}
		GraphicsDevice[] screens = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices();
		for (int i = 0; i < screens.length; i++)
		{
			GraphicsConfiguration gc = screens[i].getDefaultConfiguration();
			if (i == 0)
			{
				bounds = new Rectangle(gc.getBounds());
			}
			else
			{
				bounds = bounds.union(gc.getBounds());
			}
		}
		return bounds;
	}
}

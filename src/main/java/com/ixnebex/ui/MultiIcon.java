package com.ixnebex.ui;

import java.awt.Component;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

/**
 * An icon made of other icons drawn on top of each other in the order they were added, as a
 * corner lock drawn over a project icon. Its size is that of its largest icon.
 */
public class MultiIcon implements Icon
{
	private List<Icon> _icons = new ArrayList<Icon>();

	/**
	 * Adds an icon on top of the others; null is ignored.
	 */
	public void addIcon(Icon icon)
	{
		if (icon != null)
		{
			_icons.add(icon);
		}
	}

	public void removeIcon(Icon icon)
	{
		_icons.remove(icon);
	}

	@Override
	public void paintIcon(Component c, Graphics g, int x, int y)
	{
		for (int i = 0; i < _icons.size(); i++)
		{
			_icons.get(i).paintIcon(c, g, x, y);
		}
	}

	@Override
	public int getIconWidth()
	{
		int width = 0;
		for (int i = 0; i < _icons.size(); i++)
		{
			width = Math.max(width, _icons.get(i).getIconWidth());
		}
		return width;
	}

	@Override
	public int getIconHeight()
	{
		int height = 0;
		for (int i = 0; i < _icons.size(); i++)
		{
			height = Math.max(height, _icons.get(i).getIconHeight());
		}
		return height;
	}
}

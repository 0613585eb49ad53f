/*
 * Stand-in for the absent rma.swing library class ColorIcon: an icon that is a swatch of one
 * colour with a thin dark outline (empty when the colour is null).
 */
package rma.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

public class ColorIcon implements Icon
{
	private Color _color;
	private int _width = 16;
	private int _height = 12;

	public ColorIcon()
	{
	}

	public void setColor(Color color)
	{
		_color = color;
	}

	public void setIconWidth(int width)
	{
		_width = width;
	}

	public int getIconWidth()
	{
		return _width;
	}

	public int getIconHeight()
	{
		return _height;
	}

	public void paintIcon(Component c, Graphics g, int x, int y)
	{
		if (_color != null)
		{
			g.setColor(_color);
			g.fillRect(x, y, _width, _height);
		}
		g.setColor(Color.darkGray);
		g.drawRect(x, y, _width - 1, _height - 1);
	}
}

package com.ixnebex.model;

import java.awt.Color;

/**
 * An item name with the color it is drawn in, as kept by ItemDisplayProperties and shown in the
 * item color legends and editors. The name is fixed; the color can be changed.
 */
public class NameColorPair
{
	private String _name;
	private Color _color;

	public NameColorPair(String name, Color color)
	{
		_name = name;
		_color = color;
	}

	public String getName()
	{
		return _name;
	}

	public Color getColor()
	{
		return _color;
	}

	public void setColor(Color color)
	{
		_color = color;
	}

	@Override
	public String toString()
	{
		return _name;
	}
}

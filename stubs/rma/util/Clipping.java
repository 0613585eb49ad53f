/*
 * Stand-in for the absent rma.util.Clipping: one clipping bound of a colour contour - a value, the
 * colour used beyond it, and whether it is switched on.
 */
package rma.util;

import java.awt.Color;

public class Clipping implements Cloneable
{
	private double _value;
	private Color _color;
	private boolean _enabled;

	Clipping(double value, Color color, boolean enabled)
	{
		_value = value;
		_color = color;
		_enabled = enabled;
	}

	public double getValue()
	{
		return _value;
	}

	public void setValue(double value)
	{
		_value = value;
	}

	public Color getColor()
	{
		return _color;
	}

	public void setColor(Color color)
	{
		_color = color;
	}

	public boolean getEnabled()
	{
		return _enabled;
	}

	public void setEnabled(boolean enabled)
	{
		_enabled = enabled;
	}

	@Override
	public Clipping clone()
	{
		try
		{
			return (Clipping) super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			throw new InternalError(e.toString());
		}
	}
}

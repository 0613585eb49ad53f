/*
 * Stand-in for the absent rma.util.DoubleArray: a growable array of doubles.
 */
package rma.util;

import java.util.Arrays;

public class DoubleArray
{
	private double[] _data = new double[16];
	private int _size;

	public DoubleArray()
	{
	}

	public void add(double value)
	{
		if (_size == _data.length)
		{
			_data = Arrays.copyOf(_data, _data.length * 2);
		}
		_data[_size++] = value;
	}

	public int size()
	{
		return _size;
	}

	/** A copy holding exactly the values added, in order. */
	public double[] toArray()
	{
		return Arrays.copyOf(_data, _size);
	}
}

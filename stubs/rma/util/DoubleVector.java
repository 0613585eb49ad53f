/*
 * Stand-in for the absent rma.util.DoubleVector: a growable list of doubles.
 */
package rma.util;

import java.util.Arrays;

public class DoubleVector
{
	private double[] _data = new double[16];
	private int _size;

	public DoubleVector()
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
}

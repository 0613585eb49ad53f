/*
 * Stand-in for the absent rma.util.IntVector: a growable list of ints.
 */
package rma.util;

import java.util.Arrays;

public class IntVector
{
	private int[] _data = new int[16];
	private int _size;

	public IntVector()
	{
	}

	public void add(int value)
	{
		if (_size == _data.length)
		{
			_data = Arrays.copyOf(_data, _data.length * 2);
		}
		_data[_size++] = value;
	}
}

/*
 * Stand-in for the absent rma.util.IntArray: a growable array of ints.
 */
package rma.util;

import java.util.Arrays;

public class IntArray
{
	private int[] _data;
	private int _size;

	public IntArray(int capacity)
	{
		_data = new int[Math.max(capacity, 1)];
	}

	public void add(int value)
	{
		if (_size == _data.length)
		{
			_data = Arrays.copyOf(_data, _data.length * 2);
		}
		_data[_size++] = value;
	}

	/** A copy holding exactly the values added, in order. */
	public int[] toArray()
	{
		return Arrays.copyOf(_data, _size);
	}
}

/*
 * Stand-in for hec.heclib.util.HecDoubleArray, which can't be had: a growable holder of doubles
 * used to hand paired-data ordinates to the DSS classes.
 */
package hec.heclib.util;

import java.util.Arrays;

public class HecDoubleArray
{
	private double[] _values;

	public HecDoubleArray(double[] values)
	{
		_values = values == null ? new double[0] : values.clone();
	}

	/** A copy of the values held. */
	public double[] toArray()
	{
		return Arrays.copyOf(_values, _values.length);
	}
}

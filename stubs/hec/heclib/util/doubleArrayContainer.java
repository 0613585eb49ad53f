/*
 * Stand-in for hec.heclib.util.doubleArrayContainer, which can't be had: a holder through which a
 * library call hands a double array (and its length) back to its caller.
 */
package hec.heclib.util;

public class doubleArrayContainer
{
	public double[] array;
	public int length;

	public doubleArrayContainer()
	{
	}

	/** Resizes the array, keeping the values that fit. */
	public void setSize(int size)
	{
		double[] newArray = new double[Math.max(0, size)];
		if (array != null)
		{
			System.arraycopy(array, 0, newArray, 0, Math.min(array.length, newArray.length));
		}
		array = newArray;
		length = newArray.length;
	}
}

/*
 * Stand-in for hec.heclib.util.intArrayContainer, which can't be had: a holder through which a
 * library call hands an int array (and its length) back to its caller.
 */
package hec.heclib.util;

public class intArrayContainer
{
	public int[] array;
	public int length;

	public intArrayContainer()
	{
	}

	/** Resizes the array, keeping the values that fit. */
	public void setSize(int size)
	{
		int[] newArray = new int[Math.max(0, size)];
		if (array != null)
		{
			System.arraycopy(array, 0, newArray, 0, Math.min(array.length, newArray.length));
		}
		array = newArray;
		length = newArray.length;
	}
}

/*
 * Stand-in for hec.io.ArrayContainer, which can't be had: an array record of a DSS file, holding
 * int, float and/or double values.
 */
package hec.io;

public class ArrayContainer extends DataContainer
{
	private static final long serialVersionUID = 1L;

	public int[] intArray;
	public float[] floatArray;
	public double[] doubleArray;

	public ArrayContainer()
	{
	}
}

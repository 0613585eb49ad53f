/*
 * Stand-in for hec.hecmath.DSS, which can't be had: opens DSS files for the data-math classes.
 */
package hec.hecmath;

public class DSS
{
	private DSS()
	{
	}

	/** A DSSFile on fileName (the file is created by the first write). */
	public static DSSFile open(String fileName)
	{
		return new DSSFile(fileName);
	}
}

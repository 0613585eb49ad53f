/*
 * Stand-in for hec.io.DSSPairedDataContainer, which can't be had: the identifier of a paired-data
 * read together with what was read: x values, one y array per curve, types, units and labels.
 */
package hec.io;

import hec.heclib.util.doubleArrayContainer;

import java.util.Vector;

public class DSSPairedDataContainer extends DSSIdentifier
{
	private static final long serialVersionUID = 1L;

	public transient doubleArrayContainer xdata;
	/** One double[] per curve. */
	public Vector ydata;
	public int numberRead;
	public String xtype;
	public String ytype;
	public String xunits;
	public String yunits;
	public Vector labels;

	public DSSPairedDataContainer(DSSIdentifier id)
	{
		super(id);
	}
}

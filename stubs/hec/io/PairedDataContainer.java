/*
 * Stand-in for hec.io.PairedDataContainer, which can't be had: one paired-data record: a shared
 * x ordinate array and one y array per curve (yOrdinates[curve][ordinate]), with units,
 * parameters, types and curve labels.
 */
package hec.io;

public class PairedDataContainer extends DataContainer
{
	private static final long serialVersionUID = 1L;

	public double[] xOrdinates;
	public double[][] yOrdinates;
	public int numberCurves;
	public int numberOrdinates;
	public String[] labels;
	public boolean labelsUsed;
	public String xparameter;
	public String yparameter;
	public String xunits;
	public String yunits;
	public String xtype;
	public String ytype;
	public boolean storedAsdoubles;

	public PairedDataContainer()
	{
	}

	@Override
	public Object clone()
	{
		PairedDataContainer copy = (PairedDataContainer) super.clone();
		copy.xOrdinates = xOrdinates == null ? null : xOrdinates.clone();
		if (yOrdinates != null)
		{
			copy.yOrdinates = new double[yOrdinates.length][];
			for (int i = 0; i < yOrdinates.length; i++)
			{
				copy.yOrdinates[i] = yOrdinates[i] == null ? null : yOrdinates[i].clone();
			}
		}
		copy.labels = labels == null ? null : labels.clone();
		return copy;
	}
}

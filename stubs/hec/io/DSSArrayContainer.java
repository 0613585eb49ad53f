/*
 * Stand-in for hec.io.DSSArrayContainer, which can't be had: the identifier of a time-series read
 * together with what was read: times (minutes, see HecTime.value()), values and counts.
 */
package hec.io;

public class DSSArrayContainer extends DSSIdentifier
{
	private static final long serialVersionUID = 1L;

	public int[] timeArray;
	public double[] dataArray;
	/** Number of values read, or -1 when not reported. */
	public int numberRead = -1;
	public int numberValues;

	public DSSArrayContainer(DSSIdentifier id)
	{
		super(id);
	}

	/**
	 * True when the values read hold at least one valid value: not a DSS missing value (-901,
	 * -902) and not the undefined marker -Float.MAX_VALUE.
	 */
	public boolean isValidValue()
	{
		if (dataArray == null)
		{
			return false;
		}
		int n = numberRead >= 0 ? Math.min(numberRead, dataArray.length) : dataArray.length;
		for (int i = 0; i < n; i++)
		{
			double v = dataArray[i];
			if (v != -901.0 && v != -902.0 && v != -Float.MAX_VALUE && !Double.isNaN(v))
			{
				return true;
			}
		}
		return false;
	}
}

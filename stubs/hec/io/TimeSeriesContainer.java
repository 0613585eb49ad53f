/*
 * Stand-in for hec.io.TimeSeriesContainer, which can't be had: one time series as read from or
 * written to a DSS file: times in minutes from 31Dec1899 00:00 (see HecTime.value()), values,
 * units, data type (e.g. "INST-VAL", "PER-AVER"), the pathname parts it came from and its time
 * zone.
 */
package hec.io;

public class TimeSeriesContainer extends DataContainer
{
	private static final long serialVersionUID = 1L;

	public int[] times;
	public double[] values;
	public int numberValues;
	public String units;
	public String type;
	public String location;
	public String parameter;
	public String version;
	/** Interval in minutes for a regular series, 0 for an irregular one. */
	public int interval;
	public String timeZoneID;
	/** Offset of timeZoneID from GMT, in milliseconds. */
	public int timeZoneRawOffset;
	public boolean storedAsdoubles;

	public TimeSeriesContainer()
	{
	}

	/** The parameter (C part) of the series; taken from fullName when parameter is not set. */
	public String getParameterName()
	{
		if (parameter != null && parameter.length() > 0)
		{
			return parameter;
		}
		if (fullName != null)
		{
			String[] parts = fullName.split("/", -1);
			if (parts.length > 3)
			{
				return parts[3];
			}
		}
		return parameter;
	}

	@Override
	public Object clone()
	{
		TimeSeriesContainer copy = (TimeSeriesContainer) super.clone();
		copy.times = times == null ? null : times.clone();
		copy.values = values == null ? null : values.clone();
		return copy;
	}

	@Override
	public String toString()
	{
		return "TimeSeriesContainer[" + fullName + ", " + numberValues + " values, " + units + ", " + type + "]";
	}
}

/*
 * Stand-in for hec.hecmath.TimeSeriesMath, which can't be had: holds a time series read from a
 * DSS file and hands its container back.
 */
package hec.hecmath;

import hec.io.DataContainer;
import hec.io.TimeSeriesContainer;

public class TimeSeriesMath
{
	private final TimeSeriesContainer _data;

	public TimeSeriesMath(TimeSeriesContainer data)
	{
		_data = data;
	}

	public DataContainer getData()
	{
		return _data;
	}
}

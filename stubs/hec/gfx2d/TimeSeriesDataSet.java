/*
 * Stand-in for the absent hec.gfx2d library: TimeSeriesDataSet is a time series to plot. It draws
 * the values of its TimeSeriesContainer against their times (minutes from 31Dec1899 00:00). Its
 * legend name is "<location> <version>" (the B and F parts of the pathname) until setName is
 * called. Data sets of the same parameter (setYParameterId, or else the parameter name) and units
 * share a viewport.
 */
package hec.gfx2d;

import hec.heclib.dss.DSSPathname;
import hec.io.TimeSeriesContainer;

public class TimeSeriesDataSet extends G2dObject
{
	public TimeSeriesContainer _timeSeries;

	private int _gmtOffset = Integer.MIN_VALUE;
	private int _yParameterId = -1;

	public TimeSeriesDataSet(TimeSeriesContainer tsc)
	{
		super(defaultName(tsc));
		_timeSeries = tsc;
	}

	/** The offset from GMT, in hours, of the times of the data; shown on the time axis. */
	public void setGmtOffset(int hours)
	{
		_gmtOffset = hours;
	}

	/** The parameter id of the values (-1 when unknown); equal ids share a viewport. */
	public void setYParameterId(int id)
	{
		_yParameterId = id;
	}

	private static String defaultName(TimeSeriesContainer tsc)
	{
		if (tsc == null)
		{
			return "";
		}
		String location = tsc.location;
		String version = tsc.version;
		if (tsc.fullName != null && tsc.fullName.startsWith("/"))
		{
			DSSPathname path = new DSSPathname(tsc.fullName);
			if (location == null || location.length() == 0)
			{
				location = path.getBPart();
			}
			if (version == null || version.length() == 0)
			{
				version = path.getFPart();
			}
		}
		StringBuilder sb = new StringBuilder();
		if (location != null && location.trim().length() > 0)
		{
			sb.append(location.trim());
		}
		if (version != null && version.trim().length() > 0)
		{
			if (sb.length() > 0)
			{
				sb.append(' ');
			}
			sb.append(version.trim());
		}
		if (sb.length() == 0 && tsc.fullName != null)
		{
			sb.append(tsc.fullName);
		}
		return sb.toString();
	}

	private int count()
	{
		if (_timeSeries == null || _timeSeries.times == null || _timeSeries.values == null)
		{
			return 0;
		}
		int n = Math.min(_timeSeries.times.length, _timeSeries.values.length);
		if (_timeSeries.numberValues > 0)
		{
			n = Math.min(n, _timeSeries.numberValues);
		}
		return n;
	}

	@Override
	protected boolean isTimeSeries()
	{
		return true;
	}

	@Override
	protected int getCurveCount()
	{
		return 1;
	}

	@Override
	protected double[] getXValues(int curve)
	{
		int n = count();
		double[] x = new double[n];
		for (int i = 0; i < n; i++)
		{
			x[i] = _timeSeries.times[i];
		}
		return x;
	}

	@Override
	protected double[] getRawYValues(int curve)
	{
		int n = count();
		double[] y = new double[n];
		if (n > 0)
		{
			System.arraycopy(_timeSeries.values, 0, y, 0, n);
		}
		return y;
	}

	@Override
	protected String getYParameter()
	{
		return _timeSeries == null ? "" : _timeSeries.getParameterName();
	}

	@Override
	protected String getRawYUnits()
	{
		return _timeSeries == null ? null : _timeSeries.units;
	}

	@Override
	protected String getXTitle()
	{
		if (_gmtOffset == Integer.MIN_VALUE)
		{
			return "";
		}
		return String.format("Time (GMT%+03d:00)", _gmtOffset);
	}

	@Override
	protected Object getGroupKey()
	{
		if (_yParameterId >= 0)
		{
			return "#" + _yParameterId + "|" + getYUnits();
		}
		return super.getGroupKey();
	}
}

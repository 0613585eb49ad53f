/*
 * Stand-in for hec.hecmath.DSSFile, which can't be had: an open DSS file for the data-math
 * classes: reads a time series over a time window, writes time series, and lists pathnames that
 * match a scan string of parts such as "A=* C=FLOW D=*JUN1985* E=1DAY" ("*" matches any text; a
 * part not given matches anything).
 */
package hec.hecmath;

import hec.heclib.dss.HecDataManager;
import hec.heclib.dss.HecTimeSeries;
import hec.io.TimeSeriesContainer;

import java.util.Vector;

public class DSSFile
{
	private final String _fileName;
	private String _startTime;
	private String _endTime;

	DSSFile(String fileName)
	{
		_fileName = fileName;
	}

	/** The window used by reads that don't give one. */
	public void setTimeWindow(String startTime, String endTime)
	{
		_startTime = startTime;
		_endTime = endTime;
	}

	/** Reads the time series at pathname between the two times (dates with optional times). */
	public TimeSeriesMath read(String pathname, String startTime, String endTime) throws DSSFileException
	{
		String start = startTime != null ? startTime : _startTime;
		String end = endTime != null ? endTime : _endTime;
		HecTimeSeries ts = new HecTimeSeries();
		ts.setDSSFileName(_fileName);
		if (ts.setPathname(pathname) != 0)
		{
			throw new DSSFileException("Invalid pathname " + pathname);
		}
		if (start != null && end != null)
		{
			ts.setTimeWindow(start + " " + end);
		}
		else
		{
			ts.setRetrieveAllTimes(true);
		}
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		if (ts.read(tsc, false) != 0)
		{
			throw new DSSFileException("No data for " + pathname + " in " + _fileName);
		}
		return new TimeSeriesMath(tsc);
	}

	/** Writes the series at its fullName in this file. */
	public void write(TimeSeriesContainer tsc) throws HecMathException
	{
		HecTimeSeries ts = new HecTimeSeries();
		ts.setDSSFileName(_fileName);
		int status = ts.write(tsc);
		if (status != 0)
		{
			throw new HecMathException("Failed to write " + (tsc == null ? null : tsc.fullName) + " to " + _fileName
					+ ", status " + status);
		}
	}

	/** The pathnames of the file whose parts match the scan string. */
	public Vector getCatalogedPathnames(String scan)
	{
		String[] parts = new String[6];
		if (scan != null)
		{
			for (String token : scan.trim().split("\\s+(?=[A-Fa-f]=)"))
			{
				if (token.length() >= 2 && token.charAt(1) == '=')
				{
					int idx = "ABCDEF".indexOf(Character.toUpperCase(token.charAt(0)));
					if (idx >= 0)
					{
						parts[idx] = token.substring(2).trim();
					}
				}
			}
		}
		Vector found = new Vector();
		HecDataManager dm = new HecDataManager();
		if (dm.setDSSFileName(_fileName, true) == 0)
		{
			dm.searchDSSPaths(parts[0], parts[1], parts[2], parts[3], parts[4], parts[5], found);
		}
		return found;
	}

	public void close()
	{
	}

	public void done()
	{
	}

	@Override
	public String toString()
	{
		return _fileName;
	}
}

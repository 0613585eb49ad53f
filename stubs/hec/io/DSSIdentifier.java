/*
 * Stand-in for hec.io.DSSIdentifier, which can't be had: names a DSS record (file and pathname)
 * with the time span to read or write (start and end times, or a time-window string such as
 * "01JAN1990 0100 31DEC1990 2400"), and the units and data type to write with.
 */
package hec.io;

import hec.heclib.util.HecTime;

import java.io.Serializable;

public class DSSIdentifier implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String _fileName;
	private String _dssPath;
	private transient HecTime _startTime;
	private transient HecTime _endTime;
	private String _timeWindow;
	private String _units;
	private String _type;

	public DSSIdentifier()
	{
	}

	public DSSIdentifier(String fileName, String dssPath)
	{
		_fileName = fileName;
		_dssPath = dssPath;
	}

	public DSSIdentifier(DSSIdentifier other)
	{
		if (other != null)
		{
			_fileName = other._fileName;
			_dssPath = other._dssPath;
			_startTime = other._startTime == null ? null : new HecTime(other._startTime);
			_endTime = other._endTime == null ? null : new HecTime(other._endTime);
			_timeWindow = other._timeWindow;
			_units = other._units;
			_type = other._type;
		}
	}

	public String getFileName()
	{
		return _fileName;
	}

	public void setFileName(String fileName)
	{
		_fileName = fileName;
	}

	public String getDSSPath()
	{
		return _dssPath;
	}

	public void setDSSPath(String dssPath)
	{
		_dssPath = dssPath;
	}

	public HecTime getStartTime()
	{
		return _startTime;
	}

	public void setStartTime(HecTime start)
	{
		_startTime = start == null ? null : new HecTime(start);
	}

	public HecTime getEndTime()
	{
		return _endTime;
	}

	public void setEndTime(HecTime end)
	{
		_endTime = end == null ? null : new HecTime(end);
	}

	public String getTimeWindow()
	{
		return _timeWindow;
	}

	public void setTimeWindow(String timeWindow)
	{
		_timeWindow = timeWindow;
	}

	/** Sets the start and end times (copies of the two given). */
	public void setTimeWindow(HecTime start, HecTime end)
	{
		setStartTime(start);
		setEndTime(end);
	}

	public String getUnits()
	{
		return _units;
	}

	public void setUnits(String units)
	{
		_units = units;
	}

	public String getType()
	{
		return _type;
	}

	public void setType(String type)
	{
		_type = type;
	}

	@Override
	public String toString()
	{
		return _fileName + "::" + _dssPath
				+ (_timeWindow != null && _timeWindow.length() > 0 ? " [" + _timeWindow + "]" : "")
				+ (_startTime != null ? " [" + _startTime + " - " + _endTime + "]" : "");
	}
}

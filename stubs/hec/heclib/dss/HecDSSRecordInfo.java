/*
 * Stand-in for hec.heclib.dss.HecDSSRecordInfo, which can't be had: what the store knows of one
 * record: its pathname, type, last write time and stored size.
 */
package hec.heclib.dss;

import java.util.Date;

public class HecDSSRecordInfo
{
	private final String _pathname;
	private final int _recordType;
	private final long _lastWriteTime;
	private final int _size;

	HecDSSRecordInfo(String pathname, int recordType, long lastWriteTime, int size)
	{
		_pathname = pathname;
		_recordType = recordType;
		_lastWriteTime = lastWriteTime;
		_size = size;
	}

	public String getPathname()
	{
		return _pathname;
	}

	public int getRecordType()
	{
		return _recordType;
	}

	/** Milliseconds since 1970 of the last write. */
	public long getLastWriteTime()
	{
		return _lastWriteTime;
	}

	@Override
	public String toString()
	{
		return _pathname + " type " + _recordType + ", written " + new Date(_lastWriteTime) + ", " + _size + " bytes";
	}
}

/*
 * Stand-in for the absent hec.model library: a time-series record stored in a DSS file. It holds
 * the DSS file and pathname, the record's time window (begin date and minute, time step in
 * minutes, number of values), the units, the data as last read (_dssArray) and the data on the
 * record's regular time steps (_timeArray in minutes, _dataArray).
 */
package hec.model;

import hec.heclib.util.HecTime;
import hec.heclib.util.doubleArrayContainer;
import hec.heclib.util.intArrayContainer;
import hec.io.DSSArrayContainer;
import hec.io.TimeSeriesContainer;

public abstract class AbstractTSRecord extends TSRecord
{
	protected String _dssFilename;
	protected String _dssPathname;
	protected String _timeWindow;
	protected DSSArrayContainer _dssArray;
	protected doubleArrayContainer _dataArray = new doubleArrayContainer();
	protected intArrayContainer _timeArray = new intArrayContainer();
	protected HecTime _startTime;
	protected HecTime _endTime;
	protected String _units;
	protected String _unitsType;
	protected int _timeStepMin = Integer.MIN_VALUE;
	protected int _size;
	protected int _numSteps;
	protected int _beginDate = Integer.MIN_VALUE;
	protected int _beginTime;

	protected AbstractTSRecord(int index)
	{
		super(index);
	}

	protected AbstractTSRecord(AbstractTSRecord other)
	{
		super(other);
		_dssFilename = other._dssFilename;
		_dssPathname = other._dssPathname;
		_timeWindow = other._timeWindow;
		_startTime = other._startTime == null ? null : new HecTime(other._startTime);
		_endTime = other._endTime == null ? null : new HecTime(other._endTime);
		_units = other._units;
		_unitsType = other._unitsType;
		_timeStepMin = other._timeStepMin;
		_size = other._size;
		_numSteps = other._numSteps;
		_beginDate = other._beginDate;
		_beginTime = other._beginTime;
		if (other._dataArray.array != null)
		{
			_dataArray.array = other._dataArray.array.clone();
			_dataArray.length = _dataArray.array.length;
		}
		if (other._timeArray.array != null)
		{
			_timeArray.array = other._timeArray.array.clone();
			_timeArray.length = _timeArray.array.length;
		}
	}

	public String getDssFilename()
	{
		return _dssFilename;
	}

	public void setDssFilename(String dssFilename)
	{
		_dssFilename = dssFilename;
	}

	public String getDssPathname()
	{
		return _dssPathname;
	}

	public void setDssPathname(String dssPathname)
	{
		_dssPathname = dssPathname;
	}

	static HecTime timeOf(int julian, int minute)
	{
		HecTime t = new HecTime(1);
		t.set(julian * 1440 + minute);
		return t;
	}

	/**
	 * Sets the record's window: size values, timeStepMin minutes apart, the first at the given
	 * day (days since 31Dec1899) and minute. The data arrays are sized to match, with the times
	 * filled in and the values undefined (-Float.MAX_VALUE).
	 */
	public void initialize(int date, int time, int timeStepMin, int size)
	{
		_beginDate = date;
		_beginTime = time;
		_timeStepMin = timeStepMin;
		_size = Math.max(0, size);
		_numSteps = Math.max(0, _size - 1);
		_startTime = timeOf(date, time);
		_endTime = new HecTime(_startTime);
		_endTime.add(_numSteps * timeStepMin);
		_timeWindow = RunTimeWindow.format(_startTime) + " " + RunTimeWindow.format(_endTime);
		_timeArray.array = new int[_size];
		_timeArray.length = _size;
		_dataArray.array = new double[_size];
		_dataArray.length = _size;
		int start = _startTime.value();
		for (int i = 0; i < _size; i++)
		{
			_timeArray.array[i] = start + i * timeStepMin;
			_dataArray.array[i] = -Float.MAX_VALUE;
		}
	}

	/**
	 * Moves the window by steps time steps (later when positive): the values that stay inside
	 * the window move with their times, the others become undefined.
	 */
	public void shift(int steps)
	{
		if (_beginDate == Integer.MIN_VALUE || _timeStepMin <= 0)
		{
			return;
		}
		double[] old = _dataArray.array;
		long startMinutes = (long) _beginDate * 1440 + _beginTime + (long) steps * _timeStepMin;
		initialize((int) (startMinutes / 1440), (int) (startMinutes % 1440), _timeStepMin, _size);
		if (old != null)
		{
			for (int i = 0; i < _size; i++)
			{
				int j = i + steps;
				if (j >= 0 && j < old.length)
				{
					_dataArray.array[i] = old[j];
				}
			}
		}
	}

	public double[] getData()
	{
		return _dataArray.array;
	}

	public int[] getTimes()
	{
		return _timeArray.array;
	}

	/** The record's data as a time-series container for its DSS file and pathname. */
	public TimeSeriesContainer getTimeSeriesContainer()
	{
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		tsc.fileName = _dssFilename;
		tsc.fullName = _dssPathname;
		int n = _dataArray.array == null ? 0 : _dataArray.array.length;
		if (_timeArray.array != null)
		{
			n = Math.min(n, _timeArray.array.length);
		}
		tsc.times = new int[n];
		tsc.values = new double[n];
		if (n > 0)
		{
			System.arraycopy(_timeArray.array, 0, tsc.times, 0, n);
			System.arraycopy(_dataArray.array, 0, tsc.values, 0, n);
		}
		tsc.numberValues = n;
		tsc.units = _units;
		tsc.type = _unitsType;
		tsc.interval = _timeStepMin;
		if (_dssPathname != null)
		{
			String[] parts = _dssPathname.split("/", -1);
			if (parts.length > 6)
			{
				tsc.location = parts[2];
				tsc.parameter = parts[3];
				tsc.version = parts[6];
			}
		}
		return tsc;
	}
}

/*
 * Stand-in for the absent hec.model library: the time window of a model run: a lookback time
 * (where data reading begins), the start and end of the run, and the run's time step (a count of
 * HecTime units: 1 minute, 2 hour, 3 day). Times are written as DSS time-window text
 * "ddMMMyyyy HHmm".
 */
package hec.model;

import hec.heclib.util.HecTime;

public class RunTimeWindow
{
	private HecTime _lookbackTime;
	private HecTime _startTime;
	private HecTime _endTime;
	private int _stepCount = 1;
	private int _stepUnit = 2;

	public RunTimeWindow()
	{
	}

	/** A window from start to end whose data reading begins at the lookback time. */
	public RunTimeWindow(HecTime startTime, HecTime endTime, HecTime lookbackTime)
	{
		setStartTime(startTime);
		setEndTime(endTime);
		setLookbackTime(lookbackTime);
	}

	private static HecTime copy(HecTime t)
	{
		return t == null ? null : new HecTime(t);
	}

	static String format(HecTime t)
	{
		if (t == null || !t.isDefined())
		{
			return "";
		}
		int minute = t.minute();
		return t.date(4) + " " + String.format("%02d%02d", minute / 60, minute % 60);
	}

	public HecTime getLookbackTime()
	{
		return _lookbackTime != null ? _lookbackTime : _startTime;
	}

	public void setLookbackTime(HecTime t)
	{
		_lookbackTime = copy(t);
	}

	public HecTime getStartTime()
	{
		return _startTime;
	}

	public void setStartTime(HecTime t)
	{
		_startTime = copy(t);
	}

	public HecTime getEndTime()
	{
		return _endTime;
	}

	public void setEndTime(HecTime t)
	{
		_endTime = copy(t);
	}

	/** Sets the time step to count units (1 minute, 2 hour, 3 day). */
	public void setTimeStep(int count, int unit)
	{
		_stepCount = count;
		_stepUnit = unit;
	}

	/** The time step in minutes. */
	public int getTimeStepMinutes()
	{
		int unitMinutes = _stepUnit == 3 ? 1440 : (_stepUnit == 2 ? 60 : 1);
		return _stepCount * unitMinutes;
	}

	public String getStartTimeString()
	{
		return format(_startTime);
	}

	public String getEndTimeString()
	{
		return format(_endTime);
	}

	/** "lookback end" as a DSS time window. */
	public String getTimeWindowString()
	{
		return format(getLookbackTime()) + " " + format(_endTime);
	}

	@Override
	public String toString()
	{
		return getTimeWindowString();
	}
}

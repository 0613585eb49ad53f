/*
 * Stand-in for the absent hec.gfx2d library: ProfileDataG2dObject is a profile (values along a
 * line of stations) kept for a series of time steps and for one or more parameters. A plot draws
 * the current step of the current parameter against the stations; getYData picks the step and
 * parameter, getTimeStep names the step picked.
 */
package hec.gfx2d.profilePlot;

import hec.gfx2d.G2dObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class ProfileDataG2dObject extends G2dObject
{
	private final double[] _stations;
	private final String[] _timeSteps;
	private final Map<String, double[][]> _data;
	private final String _units;
	private int _currentStep = -1;
	private String _currentParameter;

	/**
	 * @param stations  the x of each point of the profile
	 * @param timeSteps the label of each time step, e.g. "2010-01-01 12:00"
	 * @param data      per parameter name, the values [time step][point]
	 * @param units     the units of the values
	 */
	public ProfileDataG2dObject(String name, double[] stations, String[] timeSteps, Map<String, double[][]> data, String units)
	{
		super(name);
		_stations = stations == null ? new double[0] : stations.clone();
		_timeSteps = timeSteps == null ? new String[0] : timeSteps.clone();
		_data = data == null ? new LinkedHashMap<String, double[][]>() : new LinkedHashMap<String, double[][]>(data);
		_units = units;
		if (!_data.isEmpty())
		{
			_currentParameter = _data.keySet().iterator().next();
		}
	}

	/**
	 * Makes step and parameter the current ones and returns that profile's values, or null (and
	 * nothing changes) when there is no such step or parameter.
	 */
	public double[] getYData(int step, String parameter)
	{
		double[][] values = _data.get(parameter);
		if (values == null || step < 0 || step >= values.length || step >= _timeSteps.length)
		{
			return null;
		}
		_currentStep = step;
		_currentParameter = parameter;
		return values[step] == null ? new double[0] : values[step].clone();
	}

	/** The label of the current time step; null until getYData has picked one. */
	public String getTimeStep()
	{
		return _currentStep < 0 ? null : _timeSteps[_currentStep];
	}

	@Override
	protected boolean isTimeSeries()
	{
		return false;
	}

	@Override
	protected int getCurveCount()
	{
		return _currentParameter == null ? 0 : 1;
	}

	@Override
	protected double[] getXValues(int curve)
	{
		double[] y = getRawYValues(curve);
		double[] x = new double[Math.min(y.length, _stations.length)];
		System.arraycopy(_stations, 0, x, 0, x.length);
		return x;
	}

	@Override
	protected double[] getRawYValues(int curve)
	{
		double[][] values = _currentParameter == null ? null : _data.get(_currentParameter);
		int step = Math.max(0, _currentStep);
		if (values == null || step >= values.length || values[step] == null)
		{
			return new double[0];
		}
		int n = Math.min(values[step].length, _stations.length);
		double[] y = new double[n];
		System.arraycopy(values[step], 0, y, 0, n);
		return y;
	}

	@Override
	protected String getYParameter()
	{
		return _currentParameter == null ? "" : _currentParameter;
	}

	@Override
	protected String getRawYUnits()
	{
		return _units;
	}

	@Override
	protected String getXTitle()
	{
		String step = getTimeStep();
		return step == null ? "Station" : "Station (" + step + ")";
	}
}

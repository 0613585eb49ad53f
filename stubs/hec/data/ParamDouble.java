/*
 * Stand-in for hec.data.ParamDouble, which can't be had: a value of a parameter (see Parameter)
 * held in a unit system (1 English, 2 SI), with the number of decimals to show; it gives the value
 * in either unit system.
 */
package hec.data;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.stringContainer;

public class ParamDouble
{
	private double _value;
	private final int _paramId;
	private int _unitSystem = Units.ENGLISH_ID;
	private int _precision = 2;

	public ParamDouble(double value, int paramId)
	{
		_value = value;
		_paramId = paramId;
	}

	public ParamDouble(double value, int paramId, int unitSystem)
	{
		this(value, paramId);
		setUnitSystem(unitSystem);
	}

	/** The unit system the value is held in. */
	public void setUnitSystem(int unitSystem)
	{
		if (Units.isValidUnitsSystem(unitSystem))
		{
			_unitSystem = unitSystem;
		}
	}

	public void setPrecision(int decimals)
	{
		_precision = Math.max(0, decimals);
	}

	public int getPrecision()
	{
		return _precision;
	}

	/** The value, in the unit system it is held in. */
	public double getValue()
	{
		return _value;
	}

	/** The value in the given unit system (unchanged for a parameter with no known units). */
	public double getValue(int unitSystem)
	{
		double[] v = {_value};
		stringContainer units = new stringContainer();
		units.string = Parameter.getParamString(_paramId);
		HecDataConversion.convertUnits(v, 1, _unitSystem, unitSystem, units);
		return v[0];
	}

	@Override
	public String toString()
	{
		return String.format("%." + _precision + "f", _value);
	}
}

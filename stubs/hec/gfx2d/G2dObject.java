/*
 * Stand-in for the absent hec.gfx2d library: G2dObject is a data set that a plot draws. It has a
 * name (its legend text), a y parameter and units, and one or more curves of (x, y) points. The
 * values can be shown in another unit system than the one they are stored in (see
 * G2dDialog.setUnitSystem): 0 shows them as stored, 1 in English units, 2 in SI units.
 */
package hec.gfx2d;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.stringContainer;

public abstract class G2dObject
{
	private String _name;
	private int _unitSystem = 0;

	protected G2dObject(String name)
	{
		_name = name == null ? "" : name;
	}

	/** The name shown in the legend. */
	public String getName()
	{
		return _name;
	}

	public void setName(String name)
	{
		_name = name == null ? "" : name;
	}

	/** True when x holds times (minutes from 31Dec1899 00:00). */
	protected abstract boolean isTimeSeries();

	protected abstract int getCurveCount();

	protected abstract double[] getXValues(int curve);

	/** The stored y values of a curve. */
	protected abstract double[] getRawYValues(int curve);

	protected abstract String getYParameter();

	/** The stored y units. */
	protected abstract String getRawYUnits();

	/** The x axis title this data set asks for ("" for none). */
	protected String getXTitle()
	{
		return "";
	}

	/** Data sets with equal keys share a viewport. */
	protected Object getGroupKey()
	{
		String p = getYParameter() == null ? "" : getYParameter().trim().toUpperCase();
		return p + "|" + getYUnits();
	}

	void setDisplayUnitSystem(int unitSystem)
	{
		_unitSystem = unitSystem;
	}

	/** The y values of a curve in the display unit system. */
	double[] getYValues(int curve)
	{
		double[] raw = getRawYValues(curve);
		if (raw == null || storedUnitSystem() == 0 || _unitSystem == 0 || storedUnitSystem() == _unitSystem)
		{
			return raw;
		}
		double[] copy = raw.clone();
		stringContainer sc = new stringContainer();
		sc.string = getRawYUnits();
		if (HecDataConversion.convertUnits(copy, copy.length, storedUnitSystem(), _unitSystem, sc) != 0)
		{
			return raw;
		}
		return copy;
	}

	/** The y units in the display unit system. */
	String getYUnits()
	{
		String units = getRawYUnits();
		if (units == null || storedUnitSystem() == 0 || _unitSystem == 0)
		{
			return units == null ? "" : units;
		}
		stringContainer sc = new stringContainer();
		sc.string = units;
		if (HecDataConversion.convertUnits(new double[0], 0, _unitSystem, _unitSystem, sc) != 0)
		{
			return units;
		}
		return sc.string;
	}

	/** 1 (English) or 2 (SI) when the stored units are known to the converter, else 0. */
	private int storedUnitSystem()
	{
		String units = getRawYUnits();
		if (units == null || units.trim().length() == 0)
		{
			return 0;
		}
		for (int us = 1; us <= 2; us++)
		{
			stringContainer sc = new stringContainer();
			sc.string = units;
			if (HecDataConversion.convertUnits(new double[0], 0, us, us, sc) == 0 && units.trim().equalsIgnoreCase(sc.string))
			{
				return us;
			}
		}
		return 0;
	}

	/** DSS missing-value flags and undefined values are not drawn. */
	static boolean isMissing(double v)
	{
		return Double.isNaN(v) || Double.isInfinite(v) || v == -901.0 || v == -902.0 || v <= -Float.MAX_VALUE;
	}

	@Override
	public String toString()
	{
		return getName();
	}
}

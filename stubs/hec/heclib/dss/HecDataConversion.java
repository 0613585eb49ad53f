/*
 * Stand-in for hec.heclib.dss.HecDataConversion, which can't be had: converts values between the
 * English (1) and SI (2) unit systems for the common hydrologic parameters (flow, stage,
 * elevation, precipitation, temperature, storage, area, length, velocity, depth).
 */
package hec.heclib.dss;

import hec.heclib.util.stringContainer;

import java.util.Locale;

public class HecDataConversion
{
	/** name, English units, SI units, factor English to SI, offset (SI = v * factor + offset). */
	private static final Object[][] TABLE = {
		{"FLOW", "cfs", "cms", 0.028316846592, 0.0},
		{"STAGE", "ft", "m", 0.3048, 0.0},
		{"ELEV", "ft", "m", 0.3048, 0.0},
		{"PRECIP", "in", "mm", 25.4, 0.0},
		{"TEMP", "deg F", "deg C", 5.0 / 9.0, -160.0 / 9.0},
		{"STOR", "ac-ft", "1000 m3", 1.2334818375475, 0.0},
		{"VOLUME", "ac-ft", "1000 m3", 1.2334818375475, 0.0},
		{"AREA", "sq mi", "sq km", 2.589988110336, 0.0},
		{"LENGTH", "ft", "m", 0.3048, 0.0},
		{"DEPTH", "ft", "m", 0.3048, 0.0},
		{"VEL", "ft/s", "m/s", 0.3048, 0.0},
		{"EVAP", "in", "mm", 25.4, 0.0},
	};

	private HecDataConversion()
	{
	}

	/**
	 * Converts the first n values in place from one unit system to the other. units holds the
	 * parameter name or the current units on entry and the units converted to on return.
	 * Returns 0, or -1 when the parameter or units are not known (values unchanged).
	 */
	public static int convertUnits(double[] values, int n, int fromUnitSystem, int toUnitSystem, stringContainer units)
	{
		if (units == null || units.string == null || values == null)
		{
			return -1;
		}
		Object[] row = find(units.string);
		if (row == null)
		{
			return -1;
		}
		if (fromUnitSystem == toUnitSystem)
		{
			units.string = (String) row[toUnitSystem == 2 ? 2 : 1];
			return 0;
		}
		double factor = (Double) row[3];
		double offset = (Double) row[4];
		int count = Math.min(n, values.length);
		for (int i = 0; i < count; i++)
		{
			double v = values[i];
			if (HecTimeSeries.isMissing(v))
			{
				continue;
			}
			values[i] = toUnitSystem == 2 ? v * factor + offset : (v - offset) / factor;
		}
		units.string = (String) row[toUnitSystem == 2 ? 2 : 1];
		return 0;
	}

	private static Object[] find(String nameOrUnits)
	{
		String s = nameOrUnits.trim().toUpperCase(Locale.ENGLISH);
		for (Object[] row : TABLE)
		{
			if (s.startsWith((String) row[0]))
			{
				return row;
			}
		}
		for (Object[] row : TABLE)
		{
			if (s.equalsIgnoreCase((String) row[1]) || s.equalsIgnoreCase((String) row[2]))
			{
				return row;
			}
		}
		return null;
	}
}

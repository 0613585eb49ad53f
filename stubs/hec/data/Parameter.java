/*
 * Stand-in for hec.data.Parameter, which can't be had: a hydrologic parameter known by name
 * (FLOW, STAGE, ELEV, PRECIP, TEMP, STOR, VOLUME, AREA, LENGTH, DEPTH, VEL, EVAP) and by a
 * numeric id (its position in that list, from 1). A name is matched by its leading letters, so
 * "FLOW-RES OUT" is FLOW.
 */
package hec.data;

import java.util.Locale;

public class Parameter
{
	private static final String[] NAMES = {"FLOW", "STAGE", "ELEV", "PRECIP", "TEMP", "STOR", "VOLUME", "AREA",
		"LENGTH", "DEPTH", "VEL", "EVAP"};

	private final int _id;

	public Parameter(String name) throws DataSetIllegalArgumentException
	{
		_id = idOf(name);
		if (_id < 1)
		{
			throw new DataSetIllegalArgumentException("Unknown parameter " + name);
		}
	}

	public int getParameterId()
	{
		return _id;
	}

	/** The name of a parameter id, or "" for an unknown id. */
	public static String getParamString(int paramId)
	{
		return paramId >= 1 && paramId <= NAMES.length ? NAMES[paramId - 1] : "";
	}

	private static int idOf(String name)
	{
		if (name == null)
		{
			return -1;
		}
		String s = name.trim().toUpperCase(Locale.ENGLISH);
		for (int i = 0; i < NAMES.length; i++)
		{
			if (s.startsWith(NAMES[i]))
			{
				return i + 1;
			}
		}
		return -1;
	}
}

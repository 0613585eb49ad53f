/*
 * Stand-in for the absent hec.map library: the (older) description of a project's coordinate
 * system. It is written to a project file as a block
 *   CoordinateInfoBegin / Class=<class> / Units=<units> / CoordinateInfoEnd
 * and read back by readObject, which builds the named class.
 */
package hec.map.transform;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;

public abstract class CoordinateInfo
{
	protected String _units;

	protected CoordinateInfo(String units)
	{
		_units = units;
	}

	public void writeObject(BufferedWriter writer) throws IOException
	{
		writer.write("CoordinateInfoBegin");
		writer.newLine();
		writer.write("Class=" + getClass().getName());
		writer.newLine();
		writer.write("Units=" + (_units != null ? _units : ""));
		writer.newLine();
		writer.write("CoordinateInfoEnd");
		writer.newLine();
	}

	/**
	 * Reads the lines after CoordinateInfoBegin up to CoordinateInfoEnd and builds the named
	 * class with its units; an unknown class gives an XYCoordinateInfo.
	 */
	public static CoordinateInfo readObject(BufferedReader reader) throws IOException
	{
		String className = null;
		String units = null;
		String line;
		while ((line = reader.readLine()) != null)
		{
			line = line.trim();
			if (line.startsWith("CoordinateInfoEnd"))
			{
				break;
			}
			int eq = line.indexOf('=');
			if (eq < 0)
			{
				continue;
			}
			String key = line.substring(0, eq).trim();
			String value = line.substring(eq + 1).trim();
			if ("Class".equalsIgnoreCase(key))
			{
				className = value;
			}
			else if ("Units".equalsIgnoreCase(key))
			{
				units = value;
			}
		}
		if (className != null)
		{
			try
			{
				Class<?> cls = Class.forName(className);
				if (CoordinateInfo.class.isAssignableFrom(cls))
				{
					return (CoordinateInfo) cls.getConstructor(String.class).newInstance(units);
				}
			}
			catch (Exception e)
			{
				System.out.println("CoordinateInfo: can't build " + className + " Error:" + e);
			}
		}
		return new XYCoordinateInfo(units);
	}

	@Override
	public String toString()
	{
		return getClass().getSimpleName() + "(" + _units + ")";
	}
}

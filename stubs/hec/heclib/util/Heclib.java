/*
 * Stand-in for hec.heclib.util.Heclib, which can't be had: the library's message settings. Units
 * opened with fortranOpen are text files; zset("MUNIT") picks the unit that messages go to (6 is
 * standard output) and zset("MLEVEL") the message level, and each change is logged to that unit.
 * zquery reports the stand-in's version and date.
 */
package hec.heclib.util;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Heclib
{
	private static final int VERSION = 7;
	private static final int MINOR_VERSION = 0;
	private static final int SUB_VERSION = 0;
	private static final String LIBRARY_DATE = "01Jan2024";

	private static final Map<Integer, PrintWriter> _units = new HashMap<Integer, PrintWriter>();
	private static int _messageUnit = 6;
	private static int _messageLevel = 3;

	private Heclib()
	{
	}

	/** Opens (creates or truncates) fileName as a text unit; 0 on success, -1 on failure. */
	public static synchronized int fortranOpen(String fileName, int unit)
	{
		try
		{
			PrintWriter old = _units.remove(unit);
			if (old != null)
			{
				old.close();
			}
			PrintWriter pw = new PrintWriter(new FileWriter(fileName, false));
			pw.println("DSS message unit " + unit + " opened " + new Date());
			_units.put(unit, pw);
			return 0;
		}
		catch (IOException e)
		{
			return -1;
		}
	}

	public static synchronized void fortranFlush(int unit)
	{
		PrintWriter pw = _units.get(unit);
		if (pw != null)
		{
			pw.flush();
		}
		else if (unit == 6)
		{
			System.out.flush();
		}
	}

	/** Sets "MUNIT" (message unit) or "MLEVEL" (message level) to ival. */
	public static synchronized void zset(String parameter, String cval, int ival)
	{
		if ("MUNIT".equalsIgnoreCase(parameter))
		{
			_messageUnit = ival;
		}
		else if ("MLEVEL".equalsIgnoreCase(parameter))
		{
			_messageLevel = ival;
		}
		message("ZSET " + parameter + " " + (cval == null ? "" : cval) + " " + ival);
	}

	/** "VERS" gives the version text and number, "DATE" the library date; others give "" and 0. */
	public static void zquery(String parameter, stringContainer alpha, int[] number)
	{
		if ("VERS".equalsIgnoreCase(parameter))
		{
			alpha.string = VERSION + "-" + MINOR_VERSION + (char) ('A' + SUB_VERSION);
			number[0] = VERSION;
		}
		else if ("DATE".equalsIgnoreCase(parameter))
		{
			alpha.string = LIBRARY_DATE;
			number[0] = 0;
		}
		else if ("MLEVEL".equalsIgnoreCase(parameter))
		{
			alpha.string = "";
			number[0] = _messageLevel;
		}
		else if ("MUNIT".equalsIgnoreCase(parameter))
		{
			alpha.string = "";
			number[0] = _messageUnit;
		}
		else
		{
			alpha.string = "";
			number[0] = 0;
		}
	}

	public static int getLibraryVersion()
	{
		return VERSION;
	}

	public static int getLibraryMinorVersion()
	{
		return MINOR_VERSION;
	}

	public static int getLibrarySubVersion()
	{
		return SUB_VERSION;
	}

	private static synchronized void message(String text)
	{
		PrintWriter pw = _units.get(_messageUnit);
		if (pw != null)
		{
			pw.println(text);
		}
		else if (_messageLevel > 3)
		{
			System.out.println(text);
		}
	}
}

/*
 * Stand-in for hec.heclib.dss.DSSPathname, which can't be had: splits a DSS pathname
 * "/A/B/C/D/E/F/" into its six parts and joins them back.
 */
package hec.heclib.dss;

import java.util.Vector;

public class DSSPathname
{
	private final String[] _parts = {"", "", "", "", "", ""};

	public DSSPathname()
	{
	}

	public DSSPathname(String pathname)
	{
		setPathname(pathname);
	}

	/**
	 * Splits pathname into its six parts; 0, or -1 (parts unchanged) if it is not of the form
	 * /A/B/C/D/E/F/.
	 */
	public int setPathname(String pathname)
	{
		Vector<String> parts = parseDssPath(pathname);
		if (parts == null)
		{
			return -1;
		}
		for (int i = 0; i < 6; i++)
		{
			_parts[i] = parts.get(i);
		}
		return 0;
	}

	public String getPathname()
	{
		StringBuilder sb = new StringBuilder("/");
		for (String p : _parts)
		{
			sb.append(p).append('/');
		}
		return sb.toString();
	}

	/** The six parts of a pathname "/A/B/C/D/E/F/", or null if it does not have that form. */
	public static Vector<String> parseDssPath(String pathname)
	{
		if (pathname == null)
		{
			return null;
		}
		String p = pathname.trim();
		if (p.length() < 7 || !p.startsWith("/") || !p.endsWith("/"))
		{
			return null;
		}
		String[] split = p.substring(1, p.length() - 1).split("/", -1);
		if (split.length != 6)
		{
			return null;
		}
		Vector<String> parts = new Vector<String>(6);
		for (String s : split)
		{
			parts.add(s);
		}
		return parts;
	}

	public String aPart() { return _parts[0]; }
	public String bPart() { return _parts[1]; }
	public String cPart() { return _parts[2]; }
	public String dPart() { return _parts[3]; }
	public String ePart() { return _parts[4]; }
	public String fPart() { return _parts[5]; }

	public String getAPart() { return _parts[0]; }
	public String getBPart() { return _parts[1]; }
	public String getCPart() { return _parts[2]; }
	public String getDPart() { return _parts[3]; }
	public String getEPart() { return _parts[4]; }
	public String getFPart() { return _parts[5]; }

	public void setAPart(String part) { _parts[0] = clean(part); }
	public void setBPart(String part) { _parts[1] = clean(part); }
	public void setCPart(String part) { _parts[2] = clean(part); }
	public void setDPart(String part) { _parts[3] = clean(part); }
	public void setEPart(String part) { _parts[4] = clean(part); }
	public void setFPart(String part) { _parts[5] = clean(part); }

	private static String clean(String part)
	{
		return part == null ? "" : part.replace('/', '-');
	}

	@Override
	public String toString()
	{
		return getPathname();
	}
}

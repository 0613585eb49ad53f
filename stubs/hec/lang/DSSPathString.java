/*
 * Stand-in for the absent hec.lang.DSSPathString: a DSS pathname "/A/B/C/D/E/F/" split into its six
 * parts, with the parts read and replaced one at a time and the pathname joined again.
 */
package hec.lang;

public class DSSPathString
{
	private final String[] _parts = {"", "", "", "", "", ""};

	public DSSPathString()
	{
	}

	/**
	 * Splits the pathname into its parts. A leading and a trailing slash are optional; missing
	 * parts are left empty and parts past the sixth are ignored.
	 */
	public void setPathname(String pathname)
	{
		for (int i = 0; i < _parts.length; i++)
		{
			_parts[i] = "";
		}
		if (pathname == null)
		{
			return;
		}
		String p = pathname.trim();
		if (p.startsWith("/"))
		{
			p = p.substring(1);
		}
		if (p.endsWith("/"))
		{
			p = p.substring(0, p.length() - 1);
		}
		String[] split = p.split("/", -1);
		for (int i = 0; i < split.length && i < _parts.length; i++)
		{
			_parts[i] = split[i];
		}
	}

	/** Joins the parts as "/A/B/C/D/E/F/". */
	public String getPathname()
	{
		StringBuilder sb = new StringBuilder("/");
		for (int i = 0; i < _parts.length; i++)
		{
			sb.append(_parts[i]).append('/');
		}
		return sb.toString();
	}

	public String getAPart()
	{
		return _parts[0];
	}

	public String getBPart()
	{
		return _parts[1];
	}

	public String getCPart()
	{
		return _parts[2];
	}

	public String getEPart()
	{
		return _parts[4];
	}

	public String getFPart()
	{
		return _parts[5];
	}

	public void setDPart(String part)
	{
		_parts[3] = part == null ? "" : part;
	}

	public String toString()
	{
		return getPathname();
	}
}

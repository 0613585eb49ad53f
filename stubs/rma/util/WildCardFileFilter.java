/*
 * Stand-in for the absent rma.util.WildCardFileFilter: a java.io.FilenameFilter that accepts
 * names matching a wildcard pattern ('*' any run of characters, '?' one character; case is
 * ignored), optionally refusing directories.
 */
package rma.util;

import java.io.File;
import java.io.FilenameFilter;

public class WildCardFileFilter implements FilenameFilter
{
	private final String _pattern;
	private boolean _acceptDirectories = true;

	public WildCardFileFilter(String pattern)
	{
		_pattern = pattern;
	}

	/** When false, directories are refused even if their names match. */
	public void setAcceptDirectories(boolean accept)
	{
		_acceptDirectories = accept;
	}

	public boolean accept(File dir, String name)
	{
		if (!match(_pattern, name))
		{
			return false;
		}
		if (!_acceptDirectories)
		{
			File f = dir == null ? new File(name) : new File(dir, name);
			if (f.isDirectory())
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * True if the whole of text matches the wildcard pattern, ignoring case: '*' matches any run
	 * of characters (also none) and '?' exactly one. A null pattern matches everything.
	 */
	public static boolean match(String pattern, String text)
	{
		if (pattern == null)
		{
			return true;
		}
		if (text == null)
		{
			return false;
		}
		String p = pattern.toLowerCase();
		String t = text.toLowerCase();
		int pi = 0, ti = 0, star = -1, mark = 0;
		while (ti < t.length())
		{
			if (pi < p.length() && (p.charAt(pi) == '?' || p.charAt(pi) == t.charAt(ti)))
			{
				pi++;
				ti++;
			}
			else if (pi < p.length() && p.charAt(pi) == '*')
			{
				star = pi++;
				mark = ti;
			}
			else if (star >= 0)
			{
				pi = star + 1;
				ti = ++mark;
			}
			else
			{
				return false;
			}
		}
		while (pi < p.length() && p.charAt(pi) == '*')
		{
			pi++;
		}
		return pi == p.length();
	}
}

/*
 * Stand-in for hec.heclib.dss.CondensedReference, which can't be had: one line of a condensed
 * catalog: the records that differ only in their D part (the blocks of a time series), shown
 * with the D part as a range "01JAN1990 - 01JAN1995".
 */
package hec.heclib.dss;

import java.util.ArrayList;
import java.util.List;

public class CondensedReference
{
	private final List<String> _pathnames = new ArrayList<String>();

	CondensedReference(String firstPathname)
	{
		_pathnames.add(firstPathname);
	}

	void add(String pathname)
	{
		_pathnames.add(pathname);
	}

	/** The pathnames condensed into this line. */
	public List<String> getPathnameList()
	{
		return new ArrayList<String>(_pathnames);
	}

	/** The pathname with the D part shown as the range of D parts. */
	public String getCondensedPathname()
	{
		DSSPathname first = new DSSPathname(_pathnames.get(0));
		if (_pathnames.size() > 1)
		{
			String last = new DSSPathname(_pathnames.get(_pathnames.size() - 1)).dPart();
			first.setDPart(first.dPart() + " - " + last);
		}
		return first.getPathname();
	}

	@Override
	public String toString()
	{
		return getCondensedPathname();
	}
}

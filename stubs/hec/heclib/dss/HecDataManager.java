/*
 * Stand-in for hec.heclib.dss.HecDataManager, which can't be had: works on the records of one DSS
 * file: existence, type, count, catalog searches (by pathname parts with "*" wildcards, or by
 * regular expression), record info, and creating the object that reads or writes a record of a
 * given kind. A time-series record is stored in blocks whose D part is the block's start date;
 * a pathname with the series' other parts (any D part) stands for the whole series.
 */
package hec.heclib.dss;

import hec.heclib.util.stringContainer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Vector;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class HecDataManager extends HecDSSFileAccess
{
	public HecDataManager()
	{
	}

	public HecDataManager(String fileName)
	{
		setDSSFileName(fileName);
	}

	/**
	 * Removes what keeps a name from being a file name: surrounding blanks and quotes, a "file:"
	 * prefix and a slash before a drive letter ("/C:/x.dss" gives "C:/x.dss"). False for an empty
	 * name.
	 */
	public static boolean cleanDSSFileName(String name, stringContainer cleaned)
	{
		if (name == null)
		{
			return false;
		}
		String s = name.trim();
		if (s.startsWith("\"") && s.endsWith("\"") && s.length() >= 2)
		{
			s = s.substring(1, s.length() - 1).trim();
		}
		if (s.toLowerCase(Locale.ENGLISH).startsWith("file:"))
		{
			s = s.substring(5);
		}
		if (s.length() > 2 && (s.charAt(0) == '/' || s.charAt(0) == '\\') && s.charAt(2) == ':'
				&& Character.isLetter(s.charAt(1)))
		{
			s = s.substring(1);
		}
		if (s.length() == 0)
		{
			return false;
		}
		cleaned.string = s;
		return true;
	}

	/** True when pathname names a record of this file exactly. */
	public boolean recordExists(String pathname)
	{
		return pathname != null && recordTypeOf(pathname) != 0;
	}

	/**
	 * The record type (100-115 time series, 200 paired data, 300 text, 420 grid, 600 file ...);
	 * for a series pathname, the type of its blocks; 0 when there is no such record.
	 */
	public int recordType(String pathname)
	{
		if (pathname == null)
		{
			return 0;
		}
		int type = recordTypeOf(pathname);
		if (type != 0)
		{
			return type;
		}
		List<String> blocks = seriesBlocks(pathname);
		return blocks.isEmpty() ? 0 : recordTypeOf(blocks.get(0));
	}

	public int numberRecords()
	{
		return catalog().size();
	}

	/** Forgets this file's cached records; the next use reads the file again. */
	public void close()
	{
		DssStore.clearCache();
	}

	/** Information on the record named by setPathname, or null if there is none. */
	public HecDSSRecordInfo getRecordInfo()
	{
		if (_pathname == null || _dssFileName == null)
		{
			return null;
		}
		final String key = DssStore.key(_pathname);
		return DssStore.read(_dssFileName, new DssStore.Change<HecDSSRecordInfo>()
		{
			@Override
			public HecDSSRecordInfo apply(LinkedHashMap<String, DssStore.Record> records)
			{
				DssStore.Record r = records.get(key);
				if (r == null)
				{
					return null;
				}
				return new HecDSSRecordInfo(key, r.type, r.lastWrite, r.data == null ? 0 : r.data.length);
			}
		});
	}

	/**
	 * The object that reads and writes the record at pathname, chosen by the record's type (or,
	 * for a record not yet written, a time series when the E part names an interval); null when
	 * the kind can't be told. It is set to this file and pathname.
	 */
	public HecDataManager createObject(String pathname)
	{
		int type = recordType(pathname);
		HecDataManager obj;
		if (isTimeSeriesType(type) || (type == 0 && isSeriesPath(pathname)))
		{
			obj = new HecTimeSeries();
		}
		else if (type == PAIRED || type == PAIRED_DOUBLES)
		{
			obj = new HecPairedData();
		}
		else if (type == TEXT)
		{
			obj = new HecDssText();
		}
		else if (type == ARRAY)
		{
			obj = new HecDssArray();
		}
		else if (type == FILE)
		{
			obj = new HecDssFileStore();
		}
		else if (type == STREAM_RATING)
		{
			obj = new HecStreamRating();
		}
		else
		{
			return null;
		}
		obj._dssFileName = _dssFileName;
		if (obj.setPathname(pathname) != 0)
		{
			return null;
		}
		return obj;
	}

	public HecDssText createTextObject(String pathname)
	{
		HecDssText text = new HecDssText();
		text._dssFileName = _dssFileName;
		text.setPathname(pathname);
		return text;
	}

	public HecDssArray createArrayObject(String pathname)
	{
		HecDssArray array = new HecDssArray();
		array._dssFileName = _dssFileName;
		array.setPathname(pathname);
		return array;
	}

	/** Adds to found the pathnames of this file that match regex (case-insensitive). */
	public void searchDSSPaths(String regex, Vector<String> found)
	{
		Pattern p;
		try
		{
			p = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
		}
		catch (PatternSyntaxException e)
		{
			p = Pattern.compile(Pattern.quote(regex), Pattern.CASE_INSENSITIVE);
		}
		for (String path : catalog())
		{
			if (p.matcher(path).find())
			{
				found.add(path);
			}
		}
	}

	/**
	 * Adds to found the pathnames whose parts match the given ones; a null or empty part matches
	 * any, and "*" in a part matches any text.
	 */
	public void searchDSSPaths(String aPart, String bPart, String cPart, String dPart, String ePart, String fPart,
			Vector found)
	{
		String[] want = {aPart, bPart, cPart, dPart, ePart, fPart};
		for (String path : catalog())
		{
			if (partsMatch(path, want))
			{
				found.add(path);
			}
		}
	}

	// ---------------------------------------------------------------- shared with the package

	/** True when each wanted part (null or "" for any, "*" wildcards) matches path's part. */
	static boolean partsMatch(String path, String[] want)
	{
		Vector<String> parts = DSSPathname.parseDssPath(path);
		if (parts == null)
		{
			return false;
		}
		for (int i = 0; i < 6; i++)
		{
			if (!wildcardMatch(want[i], parts.get(i)))
			{
				return false;
			}
		}
		return true;
	}

	static boolean wildcardMatch(String pattern, String text)
	{
		if (pattern == null || pattern.length() == 0 || pattern.equals("*"))
		{
			return true;
		}
		StringBuilder re = new StringBuilder();
		String[] pieces = pattern.split("\\*", -1);
		for (int i = 0; i < pieces.length; i++)
		{
			if (i > 0)
			{
				re.append(".*");
			}
			re.append(Pattern.quote(pieces[i]));
		}
		return Pattern.compile(re.toString(), Pattern.CASE_INSENSITIVE).matcher(text).matches();
	}

	/** True when the pathname's E part names a time-series interval. */
	static boolean isSeriesPath(String pathname)
	{
		Vector<String> parts = DSSPathname.parseDssPath(pathname);
		return parts != null && DssInterval.parse(parts.get(4)) != null;
	}

	/**
	 * The stored time-series blocks of the series pathname belongs to (same A, B, C, E and F
	 * parts, any D part), in time order.
	 */
	List<String> seriesBlocks(String pathname)
	{
		List<String> blocks = new ArrayList<String>();
		DSSPathname p = new DSSPathname();
		if (pathname == null || p.setPathname(pathname) != 0 || DssInterval.parse(p.ePart()) == null)
		{
			return blocks;
		}
		String[] want = {p.aPart(), p.bPart(), p.cPart(), null, p.ePart(), p.fPart()};
		for (String path : catalog())
		{
			DSSPathname q = new DSSPathname(path);
			if (q.aPart().equalsIgnoreCase(p.aPart()) && q.bPart().equalsIgnoreCase(p.bPart())
					&& q.cPart().equalsIgnoreCase(p.cPart()) && q.ePart().equalsIgnoreCase(p.ePart())
					&& q.fPart().equalsIgnoreCase(p.fPart()) && isTimeSeriesType(recordTypeOf(path)))
			{
				blocks.add(path);
			}
		}
		blocks.sort((a, b) -> Long.compare(blockTime(a), blockTime(b)));
		return blocks;
	}

	private static long blockTime(String path)
	{
		hec.heclib.util.HecTime t = new hec.heclib.util.HecTime();
		t.showTimeAsBeginningOfDay(true);
		if (t.set(new DSSPathname(path).dPart()) != 0)
		{
			return Long.MAX_VALUE;
		}
		return t.value();
	}
}

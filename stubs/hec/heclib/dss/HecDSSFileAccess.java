/*
 * Stand-in for hec.heclib.dss.HecDSSFileAccess, which can't be had: the base of the DSS classes.
 * It holds the DSS file name and pathname in use and reaches the file-backed record store (see
 * DssStore): record data, types and the catalog for subclasses, file existence, global settings,
 * and collections (records whose F part is "C:000001|rest", sharing the other parts and "rest").
 */
package hec.heclib.dss;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HecDSSFileAccess
{
	static final int REGULAR_TS = 100;
	static final int REGULAR_TS_DOUBLES = 105;
	static final int IRREGULAR_TS = 110;
	static final int IRREGULAR_TS_DOUBLES = 115;
	static final int PAIRED = 200;
	static final int PAIRED_DOUBLES = 205;
	static final int STREAM_RATING = 250;
	static final int STREAM_RATING_SERIES = 260;
	static final int TEXT = 300;
	static final int GRID = 420;
	static final int ARRAY = 90;
	static final int FILE = 600;

	private static final Pattern COLLECTION = Pattern.compile("C:(\\d+)\\|(.*)");
	private static String _dssSettings = "";

	protected String _dssFileName;
	protected String _pathname;

	public HecDSSFileAccess()
	{
	}

	/** Global DSS settings ("QPRO,ON,0" and the like); kept, they change nothing here. */
	public static void setDss(String setting)
	{
		_dssSettings = setting == null ? "" : setting;
	}

	public static boolean doesDSSFileExist(String fileName)
	{
		return DssStore.exists(fileName);
	}

	/** Forgets every open (cached) file. */
	public static void closeAllFiles()
	{
		DssStore.clearCache();
	}

	public int setDSSFileName(String fileName)
	{
		return setDSSFileName(fileName, false);
	}

	/**
	 * Names the DSS file to use; the file is created on the first write. Returns 0, or -1 when
	 * the name is empty, when mustExist is set and the file is missing, or when an existing file
	 * is not a DSS file.
	 */
	public int setDSSFileName(String fileName, boolean mustExist)
	{
		_dssFileName = null;
		if (fileName == null || fileName.trim().length() == 0)
		{
			return -1;
		}
		if (mustExist && !DssStore.exists(fileName))
		{
			return -1;
		}
		_dssFileName = fileName;
		return 0;
	}

	/** The file name in use, or "" when none is set. */
	public String DSSFileName()
	{
		return _dssFileName == null ? "" : _dssFileName;
	}

	/** Sets the pathname to work on; 0, or -1 if it is not of the form /A/B/C/D/E/F/. */
	public int setPathname(String pathname)
	{
		if (DSSPathname.parseDssPath(pathname) == null)
		{
			return -1;
		}
		_pathname = pathname.trim();
		return 0;
	}

	/** Ends the use of this object (the store keeps nothing open). */
	public void done()
	{
	}

	/** Pathnames of the collection that pathname belongs to. */
	public String[] getCollectionList(String pathname)
	{
		List<String> list = new ArrayList<String>();
		for (String[] member : collection(pathname))
		{
			list.add(member[0]);
		}
		return list.toArray(new String[0]);
	}

	/** Sequence numbers ("000001", ...) of the collection that pathname belongs to. */
	public String[] getCollectionSequenceList(String pathname)
	{
		List<String> list = new ArrayList<String>();
		for (String[] member : collection(pathname))
		{
			list.add(member[1]);
		}
		return list.toArray(new String[0]);
	}

	public int getCollectionSize(String pathname)
	{
		return collection(pathname).size();
	}

	// ---------------------------------------------------------------- for subclasses

	/** The stored data of a record of this file, or null. */
	protected Object readRecordData(String pathname)
	{
		final String key = DssStore.key(pathname);
		return DssStore.read(_dssFileName, new DssStore.Change<Object>()
		{
			@Override
			public Object apply(LinkedHashMap<String, DssStore.Record> records)
			{
				DssStore.Record r = records.get(key);
				return r == null ? null : DssStore.fromBytes(r.data);
			}
		});
	}

	/** The record type of a record of this file, 0 if there is none. */
	protected int recordTypeOf(String pathname)
	{
		final String key = DssStore.key(pathname);
		Integer type = DssStore.read(_dssFileName, new DssStore.Change<Integer>()
		{
			@Override
			public Integer apply(LinkedHashMap<String, DssStore.Record> records)
			{
				DssStore.Record r = records.get(key);
				return r == null ? 0 : r.type;
			}
		});
		return type;
	}

	/** Stores data as a record of this file; 0, or -1 on failure. */
	protected int writeRecordData(String pathname, final int recordType, final Serializable data)
	{
		if (_dssFileName == null || DSSPathname.parseDssPath(pathname) == null)
		{
			return -1;
		}
		final String key = DssStore.key(pathname);
		final DssStore.Record record = DssStore.record(recordType, data);
		Boolean ok = DssStore.update(_dssFileName, new DssStore.Change<Boolean>()
		{
			@Override
			public Boolean apply(LinkedHashMap<String, DssStore.Record> records)
			{
				records.put(key, record);
				return Boolean.TRUE;
			}
		});
		return ok == null ? -1 : 0;
	}

	/** The pathnames of this file, in the order written. */
	protected List<String> catalog()
	{
		if (_dssFileName == null)
		{
			return new ArrayList<String>();
		}
		return DssStore.pathnames(_dssFileName);
	}

	static boolean isTimeSeriesType(int type)
	{
		return type >= 100 && type < 200;
	}

	/** {pathname, sequence} of each member of pathname's collection. */
	private List<String[]> collection(String pathname)
	{
		List<String[]> members = new ArrayList<String[]>();
		DSSPathname p = new DSSPathname();
		if (pathname == null || p.setPathname(pathname) != 0)
		{
			return members;
		}
		Matcher m = COLLECTION.matcher(p.fPart().toUpperCase(Locale.ENGLISH));
		String rest = m.matches() ? m.group(2) : p.fPart().toUpperCase(Locale.ENGLISH);
		for (String path : catalog())
		{
			DSSPathname q = new DSSPathname(path);
			Matcher mq = COLLECTION.matcher(q.fPart());
			if (mq.matches() && mq.group(2).equals(rest) && q.aPart().equalsIgnoreCase(p.aPart())
					&& q.bPart().equalsIgnoreCase(p.bPart()) && q.cPart().equalsIgnoreCase(p.cPart())
					&& q.ePart().equalsIgnoreCase(p.ePart()))
			{
				members.add(new String[] {path, mq.group(1)});
			}
		}
		return members;
	}
}

/*
 * Stand-in for hec.heclib.dss.HecDSSUtilities, which can't be had: whole-record work on the DSS
 * file set: delete, rename, duplicate, copy records in from another file, copy the file's records
 * to another file, and the condensed catalog. A time-series pathname that is not stored as given
 * stands for all the blocks of its series.
 */
package hec.heclib.dss;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class HecDSSUtilities extends HecDataManager
{
	public HecDSSUtilities()
	{
	}

	/** Copies every record of this file into destFile (replacing records of the same name); 0, or -1. */
	public int copyFile(String destFile)
	{
		if (_dssFileName == null || destFile == null || !DssStore.exists(_dssFileName))
		{
			return -1;
		}
		if (DssStore.canonical(destFile).equals(DssStore.canonical(_dssFileName)))
		{
			return 0;
		}
		final LinkedHashMap<String, DssStore.Record> source = snapshot(_dssFileName);
		Boolean ok = DssStore.update(destFile, new DssStore.Change<Boolean>()
		{
			@Override
			public Boolean apply(LinkedHashMap<String, DssStore.Record> records)
			{
				records.putAll(source);
				return Boolean.TRUE;
			}
		});
		return ok == null ? -1 : 0;
	}

	/** Copies the named records of sourceFile into this file; returns the number copied. */
	public int copyRecordsInto(String sourceFile, Vector pathnames)
	{
		if (_dssFileName == null || sourceFile == null || pathnames == null || !DssStore.exists(sourceFile))
		{
			return -1;
		}
		HecDSSUtilities source = new HecDSSUtilities();
		source.setDSSFileName(sourceFile);
		final LinkedHashMap<String, DssStore.Record> all = snapshot(sourceFile);
		final List<String> keys = new ArrayList<String>();
		for (Object p : pathnames)
		{
			keys.addAll(source.expand(String.valueOf(p)));
		}
		Integer n = DssStore.update(_dssFileName, new DssStore.Change<Integer>()
		{
			@Override
			public Integer apply(LinkedHashMap<String, DssStore.Record> records)
			{
				int count = 0;
				for (String k : keys)
				{
					DssStore.Record r = all.get(k);
					if (r != null)
					{
						records.put(k, r);
						count++;
					}
				}
				return count;
			}
		});
		return n == null ? -1 : n;
	}

	/** Deletes the named records; 0, or -1 if any was not found (the others are still deleted). */
	public int delete(Vector<String> pathnames)
	{
		if (_dssFileName == null || pathnames == null)
		{
			return -1;
		}
		final List<String> keys = new ArrayList<String>();
		boolean allFound = true;
		for (String p : pathnames)
		{
			List<String> found = expand(p);
			allFound &= !found.isEmpty();
			keys.addAll(found);
		}
		Boolean ok = DssStore.update(_dssFileName, new DssStore.Change<Boolean>()
		{
			@Override
			public Boolean apply(LinkedHashMap<String, DssStore.Record> records)
			{
				for (String k : keys)
				{
					records.remove(k);
				}
				return Boolean.TRUE;
			}
		});
		return ok != null && allFound ? 0 : -1;
	}

	/** Renames each old pathname to the new one at the same index; 0, or -1 on any failure. */
	public int renameRecords(Vector<String> oldPathnames, Vector<String> newPathnames)
	{
		return copyWithin(oldPathnames, newPathnames, true);
	}

	/** Copies each old record under the new pathname at the same index; 0, or -1 on any failure. */
	public int duplicateRecords(Vector<String> oldPathnames, Vector<String> newPathnames)
	{
		return copyWithin(oldPathnames, newPathnames, false);
	}

	/** One entry per group of records that differ only in the D part. */
	public Vector<CondensedReference> getCondensedCatalog()
	{
		Vector<CondensedReference> result = new Vector<CondensedReference>();
		Map<String, CondensedReference> byKey = new LinkedHashMap<String, CondensedReference>();
		List<String> paths = catalog();
		for (String path : paths)
		{
			DSSPathname p = new DSSPathname(path);
			String key = isSeriesPath(path) ? "/" + p.aPart() + "/" + p.bPart() + "/" + p.cPart() + "//" + p.ePart()
					+ "/" + p.fPart() + "/" : path;
			CondensedReference ref = byKey.get(key);
			if (ref == null)
			{
				byKey.put(key, new CondensedReference(path));
			}
			else
			{
				ref.add(path);
			}
		}
		result.addAll(byKey.values());
		return result;
	}

	// ----------------------------------------------------------------

	/** The stored pathnames that pathname stands for: itself, or the blocks of its series. */
	List<String> expand(String pathname)
	{
		List<String> keys = new ArrayList<String>();
		if (pathname == null)
		{
			return keys;
		}
		if (recordTypeOf(pathname) != 0)
		{
			keys.add(DssStore.key(pathname));
			return keys;
		}
		for (String block : seriesBlocks(pathname))
		{
			keys.add(DssStore.key(block));
		}
		return keys;
	}

	private int copyWithin(Vector<String> oldPathnames, Vector<String> newPathnames, final boolean removeOld)
	{
		if (_dssFileName == null || oldPathnames == null || newPathnames == null
				|| oldPathnames.size() != newPathnames.size())
		{
			return -1;
		}
		final List<String[]> moves = new ArrayList<String[]>();
		boolean ok = true;
		for (int i = 0; i < oldPathnames.size(); i++)
		{
			DSSPathname target = new DSSPathname();
			if (target.setPathname(newPathnames.get(i)) != 0)
			{
				ok = false;
				continue;
			}
			List<String> sources = expand(oldPathnames.get(i));
			ok &= !sources.isEmpty();
			for (String source : sources)
			{
				DSSPathname to = new DSSPathname(target.getPathname());
				if (sources.size() > 1 || to.dPart().length() == 0)
				{
					to.setDPart(new DSSPathname(source).dPart());
				}
				moves.add(new String[] {source, DssStore.key(to.getPathname())});
			}
		}
		Boolean done = DssStore.update(_dssFileName, new DssStore.Change<Boolean>()
		{
			@Override
			public Boolean apply(LinkedHashMap<String, DssStore.Record> records)
			{
				Map<String, DssStore.Record> moved = new LinkedHashMap<String, DssStore.Record>();
				for (String[] m : moves)
				{
					DssStore.Record r = records.get(m[0]);
					if (r != null)
					{
						moved.put(m[1], r);
					}
				}
				if (removeOld)
				{
					for (String[] m : moves)
					{
						records.remove(m[0]);
					}
				}
				records.putAll(moved);
				return Boolean.TRUE;
			}
		});
		return done != null && ok ? 0 : -1;
	}

	private static LinkedHashMap<String, DssStore.Record> snapshot(String fileName)
	{
		return DssStore.read(fileName, new DssStore.Change<LinkedHashMap<String, DssStore.Record>>()
		{
			@Override
			public LinkedHashMap<String, DssStore.Record> apply(LinkedHashMap<String, DssStore.Record> records)
			{
				return new LinkedHashMap<String, DssStore.Record>(records);
			}
		});
	}
}

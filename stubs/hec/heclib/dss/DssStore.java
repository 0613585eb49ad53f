/*
 * Part of the stand-in for the absent hec.heclib.dss library: the file-backed record store behind
 * the DSS classes. A ".dss" file holds a header line and a Java-serialized map from upper-case
 * pathname "/A/B/C/D/E/F/" to a record (record type, last-write time, serialized payload). Every
 * change rewrites the file through a temporary file; reads are cached while the file is unchanged.
 */
package hec.heclib.dss;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Records live in one Java-serialized map that is rewritten whole on every change, unlike the
 * HEC-DSS library, whose files use its own binary format read and written by native code.
 */
final class DssStore
{
	static final String MAGIC = "DSS STAND-IN 1\n";

	/** One stored record. */
	static final class Record implements Serializable
	{
		private static final long serialVersionUID = 1L;
		int type;
		long lastWrite;
		byte[] data;
	}

	/** A change made to a file's records under the store lock. */
	interface Change<T>
	{
		T apply(LinkedHashMap<String, Record> records);
	}

	private static final class Cached
	{
		long modified;
		long length;
		LinkedHashMap<String, Record> records;
	}

	private static final Object LOCK = new Object();
	private static final Map<String, Cached> CACHE = new HashMap<String, Cached>();

	private DssStore()
	{
	}

	static String key(String pathname)
	{
		return pathname == null ? null : pathname.trim().toUpperCase(Locale.ENGLISH);
	}

	static String canonical(String fileName)
	{
		File f = new File(fileName);
		try
		{
			return f.getCanonicalPath();
		}
		catch (IOException e)
		{
			return f.getAbsolutePath();
		}
	}

	static boolean exists(String fileName)
	{
		return fileName != null && fileName.length() > 0 && new File(fileName).isFile();
	}

	/** Runs change on the records of fileName without writing them back (a read). */
	static <T> T read(String fileName, Change<T> change)
	{
		synchronized (LOCK)
		{
			LinkedHashMap<String, Record> records = load(fileName);
			return change.apply(records == null ? new LinkedHashMap<String, Record>() : records);
		}
	}

	/** Runs change on the records of fileName and writes them back; null if the file is unusable. */
	static <T> T update(String fileName, Change<T> change)
	{
		synchronized (LOCK)
		{
			LinkedHashMap<String, Record> records = load(fileName);
			if (records == null)
			{
				if (exists(fileName) && new File(fileName).length() > 0)
				{
					return null; // not a store file: leave it alone
				}
				records = new LinkedHashMap<String, Record>();
			}
			LinkedHashMap<String, Record> copy = new LinkedHashMap<String, Record>(records);
			T result = change.apply(copy);
			if (!save(fileName, copy))
			{
				return null;
			}
			return result;
		}
	}

	static List<String> pathnames(String fileName)
	{
		return read(fileName, new Change<List<String>>()
		{
			@Override
			public List<String> apply(LinkedHashMap<String, Record> records)
			{
				return new ArrayList<String>(records.keySet());
			}
		});
	}

	static byte[] toBytes(Serializable data)
	{
		try
		{
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			oos.writeObject(data);
			oos.close();
			return bos.toByteArray();
		}
		catch (IOException e)
		{
			throw new IllegalArgumentException("record data can't be stored: " + e, e);
		}
	}

	static Object fromBytes(byte[] bytes)
	{
		if (bytes == null)
		{
			return null;
		}
		try
		{
			ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bytes));
			return ois.readObject();
		}
		catch (IOException | ClassNotFoundException e)
		{
			return null;
		}
	}

	static Record record(int type, Serializable data)
	{
		Record r = new Record();
		r.type = type;
		r.lastWrite = System.currentTimeMillis();
		r.data = toBytes(data);
		return r;
	}

	/** Forgets every cached file. */
	static void clearCache()
	{
		synchronized (LOCK)
		{
			CACHE.clear();
		}
	}

	static List<String> cachedFiles()
	{
		synchronized (LOCK)
		{
			return new ArrayList<String>(CACHE.keySet());
		}
	}

	@SuppressWarnings("unchecked")
	private static LinkedHashMap<String, Record> load(String fileName)
	{
		if (fileName == null || fileName.length() == 0)
		{
			return null;
		}
		File f = new File(fileName);
		String key = canonical(fileName);
		if (!f.isFile())
		{
			CACHE.remove(key);
			return null;
		}
		Cached c = CACHE.get(key);
		if (c != null && c.modified == f.lastModified() && c.length == f.length())
		{
			return c.records;
		}
		if (f.length() == 0)
		{
			return new LinkedHashMap<String, Record>();
		}
		try (InputStream in = new FileInputStream(f))
		{
			byte[] magic = MAGIC.getBytes(StandardCharsets.US_ASCII);
			byte[] head = new byte[magic.length];
			int n = 0;
			while (n < head.length)
			{
				int r = in.read(head, n, head.length - n);
				if (r < 0)
				{
					return null;
				}
				n += r;
			}
			if (!java.util.Arrays.equals(head, magic))
			{
				return null;
			}
			ObjectInputStream ois = new ObjectInputStream(in);
			LinkedHashMap<String, Record> records = (LinkedHashMap<String, Record>) ois.readObject();
			c = new Cached();
			c.modified = f.lastModified();
			c.length = f.length();
			c.records = records;
			CACHE.put(key, c);
			return records;
		}
		catch (IOException | ClassNotFoundException | ClassCastException e)
		{
			return null;
		}
	}

	private static boolean save(String fileName, LinkedHashMap<String, Record> records)
	{
		File f = new File(fileName).getAbsoluteFile();
		File dir = f.getParentFile();
		if (dir != null && !dir.isDirectory() && !dir.mkdirs())
		{
			return false;
		}
		File tmp = new File(dir, f.getName() + ".tmp" + System.nanoTime());
		try
		{
			try (OutputStream out = new FileOutputStream(tmp))
			{
				out.write(MAGIC.getBytes(StandardCharsets.US_ASCII));
				ObjectOutputStream oos = new ObjectOutputStream(out);
				oos.writeObject(records);
				oos.flush();
			}
			Files.move(tmp.toPath(), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		catch (IOException e)
		{
			tmp.delete();
			return false;
		}
		Cached c = new Cached();
		c.modified = f.lastModified();
		c.length = f.length();
		c.records = records;
		CACHE.put(canonical(fileName), c);
		return true;
	}
}

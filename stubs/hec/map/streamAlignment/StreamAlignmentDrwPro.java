/*
 * Stand-in for the absent hec.map.streamAlignment library: the shared drawing properties of
 * stream alignments, a list of StreamAlignmentDPData entries. One instance serves the
 * application; its class can be replaced (setDrawPropClassname) by one that keeps the
 * properties elsewhere. This base keeps them in StreamAlign.properties in the user's home
 * folder; read and write give the properties text.
 */
package hec.map.streamAlignment;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.TreeSet;

public class StreamAlignmentDrwPro
{
	private static String _className = StreamAlignmentDrwPro.class.getName();
	private static StreamAlignmentDrwPro _instance;

	protected List<StreamAlignmentDPData> _dataList = new ArrayList<StreamAlignmentDPData>();

	public StreamAlignmentDrwPro()
	{
	}

	/** Names the class of the shared instance (built on the next getInstance). */
	public static synchronized void setDrawPropClassname(String className)
	{
		if (className != null && !className.equals(_className))
		{
			_className = className;
			_instance = null;
		}
	}

	public static synchronized StreamAlignmentDrwPro getInstance()
	{
		if (_instance == null)
		{
			try
			{
				_instance = (StreamAlignmentDrwPro) Class.forName(_className).getDeclaredConstructor().newInstance();
			}
			catch (Exception e)
			{
				System.out.println("StreamAlignmentDrwPro: can't build " + _className + ": " + e);
				_instance = new StreamAlignmentDrwPro();
			}
			_instance.reset();
		}
		return _instance;
	}

	/** The entry of the index, else the default (-1) entry, else a new default entry. */
	public StreamAlignmentDPData getData(int index)
	{
		StreamAlignmentDPData dflt = null;
		for (int i = 0; i < _dataList.size(); i++)
		{
			StreamAlignmentDPData d = _dataList.get(i);
			if (d.index == index)
			{
				return d;
			}
			if (d.index == -1)
			{
				dflt = d;
			}
		}
		if (dflt == null)
		{
			dflt = new StreamAlignmentDPData(-1);
			_dataList.add(dflt);
		}
		return dflt;
	}

	/** Stores the entry, replacing the entry of the same index, and saves the properties. */
	public void setData(StreamAlignmentDPData data)
	{
		for (int i = 0; i < _dataList.size(); i++)
		{
			if (_dataList.get(i).index == data.index)
			{
				_dataList.set(i, data);
				saveProperties(data.index);
				return;
			}
		}
		_dataList.add(data);
		saveProperties(data.index);
	}

	private File homeFile()
	{
		return new File(System.getProperty("user.home"), "StreamAlign.properties");
	}

	/** Reloads the properties from where they are kept. */
	public void reset()
	{
		_dataList.clear();
		File f = homeFile();
		if (f.exists())
		{
			try
			{
				BufferedReader r = new BufferedReader(new FileReader(f));
				try
				{
					read(r);
				}
				finally
				{
					r.close();
				}
			}
			catch (IOException e)
			{
				System.out.println("StreamAlignmentDrwPro: can't read " + f + ": " + e);
			}
		}
		if (_dataList.isEmpty())
		{
			_dataList.add(new StreamAlignmentDPData(-1));
		}
	}

	/** Saves the properties (all entries; index names the one that changed). */
	public void saveProperties(int index)
	{
		File f = homeFile();
		try
		{
			BufferedWriter w = new BufferedWriter(new FileWriter(f));
			try
			{
				write(w);
			}
			finally
			{
				w.close();
			}
		}
		catch (IOException e)
		{
			System.out.println("StreamAlignmentDrwPro: can't write " + f + ": " + e);
		}
	}

	/** Reads entries from properties text ("StreamAlign.<index>.<property>=value"). */
	public void read(BufferedReader reader) throws IOException
	{
		Properties p = new Properties();
		p.load(reader);
		TreeSet<Integer> indexes = new TreeSet<Integer>();
		for (String key : p.stringPropertyNames())
		{
			String[] parts = key.split("\\.");
			if (parts.length == 3 && parts[0].equals("StreamAlign"))
			{
				try
				{
					indexes.add(Integer.valueOf(parts[1]));
				}
				catch (NumberFormatException e)
				{
					// not an entry key
				}
			}
		}
		for (Integer idx : indexes)
		{
			StreamAlignmentDPData d = new StreamAlignmentDPData(idx.intValue());
			d.read(p);
			_dataList.add(d);
		}
	}

	/** Writes the entries as properties text. */
	public void write(BufferedWriter writer) throws IOException
	{
		Properties p = new Properties();
		for (int i = 0; i < _dataList.size(); i++)
		{
			_dataList.get(i).write(p);
		}
		p.store(writer, "Stream alignment drawing properties");
	}
}

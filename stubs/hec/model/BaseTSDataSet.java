/*
 * Stand-in for the absent hec.model library: a time-series data set: a list of records (each a
 * DSS file and pathname for one location and parameter) that share one time window (begin day
 * and minute, time step in minutes, number of values). It builds records through its
 * TSRecordCreator, finds them by name and parameter or by pathname parts, loads, checks, writes
 * and shifts them, and reads and writes its definition as "key=value" text.
 */
package hec.model;

import hec.heclib.util.HecTime;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public class BaseTSDataSet
{
	private final Vector<TSRecord> _records = new Vector<TSRecord>();
	private TSRecordCreator _creator;
	private int _type;
	private String _name;
	private String _description;
	private String _parentPath;
	private String _parentClassName;
	private long _lastModifiedTime;
	private int _beginDate = Integer.MIN_VALUE;
	private int _beginTime;
	private int _timeStepMin = 60;
	private int _size;
	private String _dayMonth;

	public BaseTSDataSet()
	{
	}

	public void setTSRecordCreator(TSRecordCreator creator)
	{
		_creator = creator;
	}

	public String getName()
	{
		return _name;
	}

	public String getDescription()
	{
		return _description;
	}

	public long getLastModifiedTime()
	{
		return _lastModifiedTime;
	}

	public int getType()
	{
		return _type;
	}

	public boolean setType(int type)
	{
		_type = type;
		return true;
	}

	public void setParentPath(String parentPath, String parentClass)
	{
		_parentPath = parentPath;
		_parentClassName = parentClass;
	}

	public String getParentPath()
	{
		return _parentPath;
	}

	public String getParentClassName()
	{
		return _parentClassName;
	}

	// ------------------------------------------------------------------ time window

	/**
	 * Sets the window: size values timestepmin minutes apart from the given day (days since
	 * 31Dec1899) and minute; dayMonth tells whether steps are counted in days or months (kept as
	 * given). Every record is set to the window.
	 */
	public boolean initialize(int date, int time, int timestepmin, int size, String daymonth)
	{
		if (timestepmin <= 0 || size < 0)
		{
			return false;
		}
		_beginDate = date;
		_beginTime = time;
		_timeStepMin = timestepmin;
		_size = size;
		_dayMonth = daymonth;
		for (int i = 0; i < _records.size(); i++)
		{
			initRecord(_records.get(i));
		}
		return true;
	}

	/** Sets the window from the lookback time to the end of the run, at the run's time step. */
	public boolean initialize(RunTimeWindow rtw)
	{
		if (rtw == null || rtw.getLookbackTime() == null || rtw.getEndTime() == null)
		{
			return false;
		}
		HecTime start = rtw.getLookbackTime();
		int step = rtw.getTimeStepMinutes();
		long startMin = (long) start.julian() * 1440 + start.minute();
		long endMin = (long) rtw.getEndTime().julian() * 1440 + rtw.getEndTime().minute();
		if (endMin < startMin || step <= 0)
		{
			return false;
		}
		int size = (int) ((endMin - startMin) / step) + 1;
		return initialize(start.julian(), start.minute(), step, size, _dayMonth);
	}

	public boolean reinitialize(RunTimeWindow rtw)
	{
		return initialize(rtw);
	}

	private void initRecord(TSRecord rec)
	{
		if (rec instanceof AbstractTSRecord && _beginDate != Integer.MIN_VALUE)
		{
			((AbstractTSRecord) rec).initialize(_beginDate, _beginTime, _timeStepMin, _size);
		}
	}

	/** Moves the window so it begins at the time; values inside both windows are kept. */
	public void shiftDataSet(HecTime earliestNewTime)
	{
		if (earliestNewTime == null || _beginDate == Integer.MIN_VALUE)
		{
			return;
		}
		long oldStart = (long) _beginDate * 1440 + _beginTime;
		long newStart = (long) earliestNewTime.julian() * 1440 + earliestNewTime.minute();
		int steps = (int) ((newStart - oldStart) / _timeStepMin);
		long start = oldStart + (long) steps * _timeStepMin;
		_beginDate = (int) (start / 1440);
		_beginTime = (int) (start % 1440);
		for (int i = 0; i < _records.size(); i++)
		{
			TSRecord rec = _records.get(i);
			if (rec instanceof AbstractTSRecord)
			{
				((AbstractTSRecord) rec).shift(steps);
			}
		}
	}

	public void shiftDataSet(RunTimeWindow timeWin)
	{
		if (timeWin != null)
		{
			shiftDataSet(timeWin.getLookbackTime());
		}
	}

	// ------------------------------------------------------------------ records

	public Vector getTSRecords()
	{
		return _records;
	}

	public List getTSRecordList()
	{
		return _records;
	}

	public int getTSRecordCount()
	{
		return _records.size();
	}

	public void clearTSRecordList()
	{
		_records.clear();
	}

	private TSRecord newRecord()
	{
		TSRecord rec = _creator != null ? _creator.createTSRecord() : null;
		if (rec == null)
		{
			throw new IllegalStateException("BaseTSDataSet: no TSRecordCreator set");
		}
		rec._index = _records.size();
		return rec;
	}

	private static String stepName(int minutes)
	{
		if (minutes % 1440 == 0)
		{
			return (minutes / 1440) + "DAY";
		}
		if (minutes % 60 == 0)
		{
			return (minutes / 60) + "HOUR";
		}
		return minutes + "MIN";
	}

	/** /A/B/C//E/F/ for the location and parameter, with this set's name as A and F parts. */
	private String defaultPathname(String bpart, String cpart)
	{
		String name = _name == null ? "" : _name.toUpperCase();
		return "/" + name + "/" + bpart + "/" + cpart + "//" + stepName(_timeStepMin) + "/" + name + "/";
	}

	/** A new record for the location (B part), model variable and parameter (C part). */
	public TSRecord createTSRecord(String bpart, int variableId, String paramname)
	{
		TSRecord rec = newRecord();
		rec.setName(bpart);
		rec.setVariableId(variableId);
		rec.setParamName(paramname);
		if (rec instanceof AbstractTSRecord)
		{
			AbstractTSRecord ar = (AbstractTSRecord) rec;
			ar.setDssPathname(defaultPathname(bpart, paramname));
			ar.setDssFilename((_name == null ? "tsdata" : _name) + ".dss");
		}
		initRecord(rec);
		_records.add(rec);
		return rec;
	}

	public TSRecord createTSRecord(String fullName, String paramName)
	{
		return createTSRecord(fullName, -1, paramName);
	}

	public TSRecord getTSRecord(String name, String paramName)
	{
		for (int i = 0; i < _records.size(); i++)
		{
			TSRecord rec = _records.get(i);
			if (equal(name, rec.getName()) && equal(paramName, rec.getParamName()))
			{
				return rec;
			}
		}
		return null;
	}

	public TSRecord getTSRecord(String name, int variableId)
	{
		for (int i = 0; i < _records.size(); i++)
		{
			TSRecord rec = _records.get(i);
			if (equal(name, rec.getName()) && rec.getVariableId() == variableId)
			{
				return rec;
			}
		}
		return null;
	}

	private static boolean equal(String a, String b)
	{
		return a == null ? b == null : a.equalsIgnoreCase(b);
	}

	private static String pathPart(String pathname, int part)
	{
		if (pathname == null)
		{
			return null;
		}
		String[] parts = pathname.split("/", -1);
		return parts.length > part ? parts[part] : null;
	}

	/** The record whose DSS pathname has the F and B parts given. */
	public TSRecord getTSRecordByPathParts(String fpart, String bpart)
	{
		for (int i = 0; i < _records.size(); i++)
		{
			TSRecord rec = _records.get(i);
			if (rec instanceof AbstractTSRecord)
			{
				String path = ((AbstractTSRecord) rec).getDssPathname();
				if (equal(fpart, pathPart(path, 6)) && equal(bpart, pathPart(path, 2)))
				{
					return rec;
				}
			}
		}
		return null;
	}

	/** Finds the record of the name and variable and reads its data; null when absent or unread. */
	public TSRecord loadTSRecord(String fname, int variableId, String paramname)
	{
		TSRecord rec = getTSRecord(fname, variableId);
		if (rec == null)
		{
			rec = getTSRecord(fname, paramname);
		}
		if (rec == null || !rec.loadTSData())
		{
			return null;
		}
		return rec;
	}

	/**
	 * Reads the record of DSS file fname with B part bpart and C part cpart, adding it to the set
	 * when it is not there; null when its data can't be read.
	 */
	public TSRecord loadTSRecord(String fname, String bpart, String cpart)
	{
		TSRecord rec = getTSRecord(bpart, cpart);
		if (rec == null)
		{
			rec = createTSRecord(bpart, -1, cpart);
		}
		if (rec instanceof AbstractTSRecord && fname != null)
		{
			((AbstractTSRecord) rec).setDssFilename(fname);
		}
		return rec.loadTSData() ? rec : null;
	}

	public boolean loadTSRecords()
	{
		return loadTSRecords(_records);
	}

	/** Reads every record of the list; false when any fails (the others are still read). */
	public boolean loadTSRecords(Vector tsrecVec)
	{
		boolean ok = true;
		for (int i = 0; tsrecVec != null && i < tsrecVec.size(); i++)
		{
			TSRecord rec = (TSRecord) tsrecVec.get(i);
			if (rec != null && !rec.loadTSData())
			{
				ok = false;
			}
		}
		return ok;
	}

	public boolean checkTSRecords(Vector tsrecVec)
	{
		boolean ok = true;
		for (int i = 0; tsrecVec != null && i < tsrecVec.size(); i++)
		{
			TSRecord rec = (TSRecord) tsrecVec.get(i);
			if (rec != null && !rec.checkTSData())
			{
				ok = false;
			}
		}
		return ok;
	}

	public boolean writeTSRecords()
	{
		boolean ok = true;
		for (int i = 0; i < _records.size(); i++)
		{
			if (!_records.get(i).writeTSData())
			{
				ok = false;
			}
		}
		return ok;
	}

	/** Adds copies of the other set's records that this set lacks (by name and parameter). */
	public boolean appendTSRecords(BaseTSDataSet other)
	{
		if (other == null)
		{
			return false;
		}
		for (int i = 0; i < other._records.size(); i++)
		{
			TSRecord orec = other._records.get(i);
			if (getTSRecord(orec.getName(), orec.getParamName()) != null)
			{
				continue;
			}
			TSRecord rec = createTSRecord(orec.getName(), orec.getVariableId(), orec.getParamName());
			if (rec instanceof AbstractTSRecord && orec instanceof AbstractTSRecord)
			{
				((AbstractTSRecord) rec).setDssFilename(((AbstractTSRecord) orec).getDssFilename());
				((AbstractTSRecord) rec).setDssPathname(((AbstractTSRecord) orec).getDssPathname());
			}
		}
		return true;
	}

	/**
	 * For each record, "name param" mapped to its DSS pathname with the D part replaced by
	 * d_part.
	 */
	public Hashtable getTSRecordSummaryTable(String d_part)
	{
		Hashtable<String, String> table = new Hashtable<String, String>();
		for (int i = 0; i < _records.size(); i++)
		{
			TSRecord rec = _records.get(i);
			String path = rec instanceof AbstractTSRecord ? ((AbstractTSRecord) rec).getDssPathname() : null;
			if (path == null)
			{
				continue;
			}
			String[] parts = path.split("/", -1);
			if (parts.length > 4 && d_part != null)
			{
				parts[4] = d_part;
				path = String.join("/", parts);
			}
			table.put(rec.getName() + " " + rec.getParamName(), path);
		}
		return table;
	}

	// ------------------------------------------------------------------ text file

	public boolean writeData(BufferedWriter out)
	{
		if (out == null)
		{
			return false;
		}
		try
		{
			line(out, "TSDataSet=" + (_name == null ? "" : _name));
			line(out, "Description=" + (_description == null ? "" : _description));
			line(out, "Type=" + _type);
			if (_parentPath != null)
			{
				line(out, "ParentPath=" + _parentPath);
			}
			if (_parentClassName != null)
			{
				line(out, "ParentClass=" + _parentClassName);
			}
			if (_beginDate != Integer.MIN_VALUE)
			{
				line(out, "BeginDate=" + _beginDate);
				line(out, "BeginTime=" + _beginTime);
			}
			line(out, "TimeStep=" + _timeStepMin);
			line(out, "Size=" + _size);
			if (_dayMonth != null)
			{
				line(out, "DayMonth=" + _dayMonth);
			}
			for (int i = 0; i < _records.size(); i++)
			{
				TSRecord rec = _records.get(i);
				line(out, "Record=" + i);
				line(out, "Name=" + (rec.getName() == null ? "" : rec.getName()));
				line(out, "Param=" + (rec.getParamName() == null ? "" : rec.getParamName()));
				line(out, "VariableId=" + rec.getVariableId());
				if (rec instanceof AbstractTSRecord)
				{
					AbstractTSRecord ar = (AbstractTSRecord) rec;
					if (ar.getDssFilename() != null)
					{
						line(out, "DSSFile=" + ar.getDssFilename());
					}
					if (ar.getDssPathname() != null)
					{
						line(out, "DSSPath=" + ar.getDssPathname());
					}
				}
				line(out, "EndRecord");
			}
			line(out, "EndTSDataSet");
			out.flush();
			return true;
		}
		catch (IOException e)
		{
			System.out.println("BaseTSDataSet.writeData: " + e);
			return false;
		}
	}

	private static void line(BufferedWriter out, String s) throws IOException
	{
		out.write(s);
		out.newLine();
	}

	/** Reads what writeData wrote (a ModifiedTime line before it is read too). */
	public boolean readData(BufferedReader in)
	{
		if (in == null)
		{
			return false;
		}
		_records.clear();
		TSRecord rec = null;
		boolean sawSet = false;
		try
		{
			String s;
			while ((s = in.readLine()) != null)
			{
				s = s.trim();
				int eq = s.indexOf('=');
				String key = eq < 0 ? s : s.substring(0, eq).trim();
				String val = eq < 0 ? "" : s.substring(eq + 1).trim();
				if ("EndTSDataSet".equals(key))
				{
					break;
				}
				else if ("EndRecord".equals(key))
				{
					if (rec != null)
					{
						initRecord(rec);
						_records.add(rec);
					}
					rec = null;
				}
				else if ("Record".equals(key))
				{
					rec = newRecord();
				}
				else if (rec != null)
				{
					if ("Name".equals(key))
					{
						rec.setName(val);
					}
					else if ("Param".equals(key))
					{
						rec.setParamName(val);
					}
					else if ("VariableId".equals(key))
					{
						rec.setVariableId(toInt(val, -1));
					}
					else if ("DSSFile".equals(key) && rec instanceof AbstractTSRecord)
					{
						((AbstractTSRecord) rec).setDssFilename(val);
					}
					else if ("DSSPath".equals(key) && rec instanceof AbstractTSRecord)
					{
						((AbstractTSRecord) rec).setDssPathname(val);
					}
				}
				else if ("ModifiedTime".equals(key))
				{
					try
					{
						_lastModifiedTime = Long.parseLong(val);
					}
					catch (NumberFormatException e)
					{
						_lastModifiedTime = 0;
					}
				}
				else if ("TSDataSet".equals(key))
				{
					_name = val;
					sawSet = true;
				}
				else if ("Description".equals(key))
				{
					_description = val;
				}
				else if ("Type".equals(key))
				{
					_type = toInt(val, 0);
				}
				else if ("ParentPath".equals(key))
				{
					_parentPath = val;
				}
				else if ("ParentClass".equals(key))
				{
					_parentClassName = val;
				}
				else if ("BeginDate".equals(key))
				{
					_beginDate = toInt(val, Integer.MIN_VALUE);
				}
				else if ("BeginTime".equals(key))
				{
					_beginTime = toInt(val, 0);
				}
				else if ("TimeStep".equals(key))
				{
					_timeStepMin = toInt(val, 60);
				}
				else if ("Size".equals(key))
				{
					_size = toInt(val, 0);
				}
				else if ("DayMonth".equals(key))
				{
					_dayMonth = val;
				}
			}
		}
		catch (IOException e)
		{
			System.out.println("BaseTSDataSet.readData: " + e);
			return false;
		}
		return sawSet;
	}

	private static int toInt(String s, int dflt)
	{
		try
		{
			return Integer.parseInt(s.trim());
		}
		catch (NumberFormatException e)
		{
			return dflt;
		}
	}
}

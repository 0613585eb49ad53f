/*
 * Reads a block of cells from one worksheet of a spreadsheet file and turns the rows into a time
 * series container. importData must succeed first, since it fills the row list that
 * getTimeSeriesContainer and askForDataColumns read. The first row decides the layout: with a date
 * in it, every row is read in place. Without one, the user picks the date, time and value columns,
 * the rows are rebuilt from those columns and the conversion starts again. Times given as text are
 * moved to the 24-hour clock before parsing.
 */
package com.ixnebex.commands;

import com.ixnebex.client.Browser;
import com.ixnebex.editors.AskForDataColumnsDialog;
import com.ixnebex.io.RmaFile;

import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;
import hec.lang.Const;
import com.ixnebex.swing.excel.ExcelPanel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import rma.util.RMAIO;

public class ExcelToDSSImportCmd
{
	private RmaFile _file;
	private String _worksheet;
	private String _block;
	/**
	 * Rows of cells, each row a List, as returned by the spreadsheet panel; askForDataColumns
	 * replaces it with the columns the user picks.
	 */
	private List _data;
	
	public ExcelToDSSImportCmd(RmaFile file, String worksheet, String block)
	{
		_file = file;
		_worksheet = worksheet;
		_block = block;
	}
	
	/**
	 * Returns false before opening the spreadsheet when the file is missing or unreadable, or the
	 * worksheet or block is null. Also returns false when the block yields no rows.
	 */
	public boolean importData()
	{
		if (_file == null) return false;
		if (!_file.exists()) return false;
		if (!_file.canRead()) return false;
		if (_worksheet == null) return false;
		if (_block == null) return false;
		ExcelPanel panel = new ExcelPanel();
		if (!panel.loadFile(_file.getAbsolutePath()))
		{
			return false;
		}
		// Once the file is loaded, the panel is closed on both the failure and the success path.
		if (!panel.setSelectedWorkbook(_worksheet))
		{
			panel.close();
			return false;
		}
		panel.setSelectedRange(_block);
		_data = panel.getSelectedData();
		panel.close();
		return _data.size() > 0;
	}
	
	public List getData() {return _data;}

	/**
	 * Each row fills the same index in times and values, so the arrays have one slot per row and
	 * numberValues equals the row count. Calling this before a successful importData fails at the
	 * first get.
	 */
	public TimeSeriesContainer getTimeSeriesContainer()
	{
		TimeSeriesContainer timeSeriesContainer = new TimeSeriesContainer();
		HecTime time = new HecTime();
		Object obj = _data.get(0);
		// A first row that is not a List gives an empty container.
		if (!(obj instanceof List)) return timeSeriesContainer;
		List row = (List)_data.get(0);
		TimeZone tz = TimeZone.getDefault();
		long lastTime = 0;
		// Holds the spacing between the first two dates; Long.MIN_VALUE marks it as not yet known.
		long timeDiff = Long.MIN_VALUE; // Undefined long
		if (timeSeriesContainer == null) timeSeriesContainer = new TimeSeriesContainer();
		int numRows = _data.size();
		timeSeriesContainer.times = new int[numRows];
		timeSeriesContainer.values = new double[numRows];
		boolean foundDate = false;
		int dateCol = 0;
		// The first row is read on its own so it can be checked for a date before the other rows
		// are touched.
		for (int c=0; c<row.size(); ++c)
		{
			obj = row.get(c);
			if (obj instanceof Date)
			{
				Date date = (Date)obj;
				lastTime = date.getTime();
				long millis = tz.getOffset(lastTime);
				time.set(date,0);
				timeSeriesContainer.times[0] = time.value();
				foundDate = true;
			}
			else if (obj instanceof HecTime)
			{
				time = (HecTime)obj;
				timeSeriesContainer.times[0] = time.value();
				foundDate = true;
			}
			else if (obj instanceof Double)
			{
				// In a three-column row the second cell is the time. A numeric time such as 1330.0
				// is cut at the dot to "1330" before HecTime parses it.
				if (row.size() == 3 && c == 1)
				{
					String timeStr = String.valueOf(obj);
					int idx = timeStr.indexOf(".");
					if (idx > -1)
					{
						timeStr = timeStr.substring(0,idx);
					}
					time.setTime(timeStr);
					timeSeriesContainer.times[0] = time.value();
				}
				else
				{
					double val = (Double) obj;
					timeSeriesContainer.values[0] = val;
				}
			}
			else if (obj instanceof String)
			{
				String objStr = (String)obj;
				// A colon marks text as a time of day; other text is parsed as a number, and a
				// value that does not parse leaves the slot at zero.
				if (objStr.indexOf(":") > -1)
				{
					time.setTime(toTwentyFourHour(objStr));
					timeSeriesContainer.times[0] = time.value();
				}
				else
				{
					double val = RMAIO.parseDouble(obj);
					if (Const.isDefined(val))
					{
						timeSeriesContainer.values[0] = val;
					}
				}
			}
			else
			{
				double val = RMAIO.parseDouble(obj);
				if (Const.isDefined(val))
				{
					timeSeriesContainer.values[0] = val;
				}
			}
		}
		// Without a date in the first row the user must pick the columns, and the rows are read
		// again from them; cancelling returns only the first row, with numberValues unset.
		if (!foundDate) return askForDataColumns() ? getTimeSeriesContainer() : timeSeriesContainer;
		// Rows from the second on are read the same way into index r. A row that is not a List
		// leaves a zero time and value at its index.
		boolean irregular = false;
		for (int r=1; r<_data.size(); ++r)
		{
			obj = _data.get(r);
			if (obj instanceof List)
			{
				row = (List) obj;
				for (int c=0; c<row.size(); ++c)
				{
					obj = row.get(c);
					if (obj instanceof Date)
					{
						Date date = (Date)obj;
						long currTime = date.getTime();
						// The first gap seen becomes the expected spacing; daily dates, for
						// example, give 86400000 ms. Any later gap that differs marks the series
						// irregular.
						if (Const.isUndefined(timeDiff))
						{
							timeDiff = currTime - lastTime;
						}
						else if (currTime - lastTime != timeDiff)
						{
							irregular = true;
						}
						long millis = tz.getOffset(currTime);
						time.set(date,0);
						timeSeriesContainer.times[r] = time.value();
						lastTime = currTime;
					}
					else if (obj instanceof HecTime)
					{
						time = (HecTime)obj;
						long currTime = time.value();
						if (Const.isUndefined(timeDiff))
						{
							timeDiff = currTime - lastTime;
						}
						else if (currTime - lastTime != timeDiff)
						{
							irregular = true;
						}
						timeSeriesContainer.times[r] = time.value();
						lastTime = currTime;
					}
					else if (obj instanceof Double)
					{
						if (row.size() == 3 && c == 1)
						{
							String timeStr = String.valueOf(obj);
							int idx = timeStr.indexOf(".");
							if (idx > -1)
							{
								timeStr = timeStr.substring(0,idx);
							}
							time.setTime(timeStr);
							timeSeriesContainer.times[r] = time.value();
						}
						else
						{
							double val = (Double) obj;
							timeSeriesContainer.values[r] = val;
						}
					}
					else if (obj instanceof String)
					{
						String objStr = (String)obj;
						if (objStr.indexOf(":") > -1)
						{
							time.setTime(toTwentyFourHour(objStr));
							timeSeriesContainer.times[r] = time.value();
						}
						else
						{
							double val = RMAIO.parseDouble(obj);
							if (Const.isDefined(val))
							{
								timeSeriesContainer.values[r] = val;
							}
						}
					}
					else
					{
						double val = RMAIO.parseDouble(obj);
						if (Const.isDefined(val))
						{
							timeSeriesContainer.values[r] = val;
						}
					}
				}
			}
		}
		// Every row is counted, including rows that held no usable cell.
		timeSeriesContainer.numberValues = numRows;
		return timeSeriesContainer;
	}
	
	/**
	 * An AM or PM suffix is cut off before parsing, and a PM hour is moved to the 24-hour clock, so
	 * "1:30 PM" becomes "13:30 ".
	 */
	private static String toTwentyFourHour(String objStr)
	{
		// "PM" is checked before "AM", and only the first match counts. Text with neither is
		// returned unchanged.
		int idx;
		if ((idx = objStr.indexOf("PM")) > -1)
		{
			return toAfternoonHour(objStr.substring(0,idx));
		}
		else if ((idx = objStr.indexOf("AM")) > -1)
		{
			return objStr.substring(0, idx);
		}
		return objStr;
	}

	/**
	 * Replaces the digits just before the first colon with hour % 12 + 12, so "12:05 " stays
	 * "12:05 " and "7:00 " becomes "19:00 ". Text with no colon, or no digit before it, comes back
	 * unchanged.
	 */
	private static String toAfternoonHour(String str)
	{
		int colon = str.indexOf(':');
		int start = colon;
		while (start > 0 && Character.isDigit(str.charAt(start - 1))) --start;
		if (start == colon) return str;
		int hour = Integer.parseInt(str.substring(start, colon)) % 12 + 12;
		return str.substring(0, start) + hour + str.substring(colon);
	}
	
	/**
	 * Offers the columns as 1-based labels; a three-column row gives "1", "2" and "3". Returns
	 * false when there is no data, when the first row is not a List or is empty, or when the
	 * dialog is cancelled.
	 */
	protected boolean askForDataColumns()
	{
		int cols = 0;
		if (_data.size()>0)
		{
			Object obj = _data.get(0);
			if (!(obj instanceof List))
				return false;
			List row = (List)obj;
			cols = row.size();
		}
		if (cols == 0) return false;
		
		String[] columns = new String[cols];

		for (int i=0; i<cols; ++i)
		{
			columns[i] = String.valueOf(i+1);
		}
		
		AskForDataColumnsDialog dialog = new AskForDataColumnsDialog(Browser.getBrowserFrame(),columns);
		dialog.pack();
		dialog.setLocationRelativeTo(dialog.getParent());
		dialog.setVisible(true);
		if (dialog.isCanceled()) return false;
		// Each row becomes its date, time and value cells in that order; rows without a date in
		// the date column, such as a heading, are left out.
		List data = new ArrayList();
		for (int r = 0; r < _data.size(); ++r)
		{
			List row = (List) _data.get(r);
			Object date = row.get(dialog.getDateColumn());
			// Every kept row starts with a Date or HecTime, so the new first row has a date. The
			// repeated getTimeSeriesContainer call therefore reads the rows without asking again.
			if (date instanceof Date || date instanceof HecTime)
				data.add(new ArrayList(Arrays.asList(date, row.get(dialog.getTimeColumn()), row.get(dialog.getValueColumn()))));
		}
		_data = data;
		return _data.size() > 0;
	}
}

/*
 * Stand-in for hec.heclib.grid.GriddedData, which can't be had: stores and retrieves a grid
 * (description and cell values) as a DSS record. The grid's time goes in the D part (and the end
 * of its time window in the E part) as "ddMMMyyyy:HHmm".
 */
package hec.heclib.grid;

import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecDataManager;
import hec.heclib.util.HecTime;
import hec.io.GridContainer;

import java.util.Locale;

public class GriddedData extends HecDataManager
{
	private static final int GRID_RECORD = 420;

	private final boolean _showDebug;
	private HecTime _start;
	private HecTime _end;

	public GriddedData()
	{
		this(false);
	}

	public GriddedData(boolean showDebug)
	{
		_showDebug = showDebug;
	}

	/** Sets the pathname from parts given as "A=... B=... C=..." (parts not given are blank). */
	public int setPathnameParts(String parts)
	{
		DSSPathname p = new DSSPathname();
		if (parts != null)
		{
			String[] tokens = parts.trim().split("\\s+(?=[A-Fa-f]=)");
			for (String t : tokens)
			{
				if (t.length() < 2 || t.charAt(1) != '=')
				{
					continue;
				}
				String value = t.substring(2).trim();
				switch (Character.toUpperCase(t.charAt(0)))
				{
					case 'A': p.setAPart(value); break;
					case 'B': p.setBPart(value); break;
					case 'C': p.setCPart(value); break;
					case 'D': p.setDPart(value); break;
					case 'E': p.setEPart(value); break;
					default: p.setFPart(value); break;
				}
			}
		}
		return setPathname(p.getPathname());
	}

	/** The grid covers start to end: D part start, E part end. */
	public void setGriddedTimeWindow(HecTime start, HecTime end)
	{
		_start = start == null ? null : new HecTime(start);
		_end = end == null ? null : new HecTime(end);
	}

	/** The grid is for one time (D part); a null or undefined time keeps the pathname's D part. */
	public void setGridTime(HecTime time)
	{
		_start = time == null ? null : new HecTime(time);
		_end = null;
	}

	/**
	 * Reads the grid record; its description is returned and, when retrieveData is set, its cell
	 * values are put into data. status[0] is 0, or -1 when there is no such grid.
	 */
	public GridInfo retrieveGriddedData(boolean retrieveData, GridData data, int[] status)
	{
		Object stored = _pathname == null ? null : readRecordData(timedPathname());
		if (!(stored instanceof GridContainer) || ((GridContainer) stored).gridInfo == null)
		{
			status[0] = -1;
			if (_showDebug)
			{
				System.out.println("GriddedData: no grid " + timedPathname() + " in " + DSSFileName());
			}
			return null;
		}
		GridContainer grid = (GridContainer) stored;
		if (retrieveData && data != null && grid.gridData != null)
		{
			data._data = grid.gridData._data.clone();
		}
		status[0] = 0;
		return grid.gridInfo;
	}

	/** Stores the grid, recording its value range in info; 0, or -1. */
	public int storeGriddedData(GridInfo info, GridData data)
	{
		if (info == null || data == null || _pathname == null)
		{
			return -1;
		}
		float min = Float.NaN;
		float max = Float.NaN;
		for (float v : data._data)
		{
			if (Float.isNaN(v))
			{
				continue;
			}
			min = Float.isNaN(min) ? v : Math.min(min, v);
			max = Float.isNaN(max) ? v : Math.max(max, v);
		}
		info.setDataRange(min, max);
		GridContainer grid = new GridContainer();
		grid.fullName = timedPathname();
		grid.gridInfo = info;
		grid.gridData = data;
		return writeRecordData(grid.fullName, GRID_RECORD, grid);
	}

	private String timedPathname()
	{
		DSSPathname p = new DSSPathname(_pathname);
		if (_start != null && _start.isDefined())
		{
			p.setDPart(gridTime(_start));
			if (_end != null && _end.isDefined())
			{
				p.setEPart(gridTime(_end));
			}
		}
		return p.getPathname();
	}

	private static String gridTime(HecTime t)
	{
		return (t.date(104) + ":" + String.format("%04d", t.minute() / 60 * 100 + t.minute() % 60)).toUpperCase(Locale.ENGLISH);
	}
}

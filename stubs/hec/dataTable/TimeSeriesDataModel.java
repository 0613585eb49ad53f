/*
 * Stand-in for hec.dataTable.TimeSeriesDataModel, which can't be had: a table model with a date
 * and time column and one column per time series, one row per time found in any series (blank
 * where a series has no value), oldest first or, when reversed, newest first.
 */
package hec.dataTable;

import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import javax.swing.table.AbstractTableModel;

public class TimeSeriesDataModel extends AbstractTableModel
{
	private final List<TimeSeriesContainer> _series = new ArrayList<TimeSeriesContainer>();
	private final List<Map<Integer, Double>> _values = new ArrayList<Map<Integer, Double>>();
	private final List<Integer> _times = new ArrayList<Integer>();
	private boolean _reverse;
	private boolean _editable;
	private DecimalFormat _format = new DecimalFormat("0.000");

	public TimeSeriesDataModel()
	{
	}

	void setSeries(List<TimeSeriesContainer> series, boolean showCommas)
	{
		_format = new DecimalFormat(showCommas ? "#,##0.000" : "0.000");
		_series.clear();
		_values.clear();
		TreeSet<Integer> times = new TreeSet<Integer>();
		for (TimeSeriesContainer tsc : series)
		{
			Map<Integer, Double> map = new HashMap<Integer, Double>();
			int n = tsc.times == null ? 0 : Math.min(tsc.times.length, tsc.values == null ? 0 : tsc.values.length);
			for (int i = 0; i < n; i++)
			{
				map.put(tsc.times[i], tsc.values[i]);
				times.add(tsc.times[i]);
			}
			_series.add(tsc);
			_values.add(map);
		}
		_times.clear();
		_times.addAll(times);
		fireTableStructureChanged();
	}

	void setEditable(boolean editable)
	{
		_editable = editable;
	}

	/** Newest row first when true. */
	public void setReverseOrder(boolean reverse)
	{
		_reverse = reverse;
	}

	@Override
	public int getRowCount()
	{
		return _times.size();
	}

	@Override
	public int getColumnCount()
	{
		return _series.size() + 1;
	}

	@Override
	public String getColumnName(int column)
	{
		if (column == 0)
		{
			return "Date / Time";
		}
		TimeSeriesContainer tsc = _series.get(column - 1);
		return (tsc.location == null ? "" : tsc.location + " ") + (tsc.getParameterName() == null ? "" : tsc.getParameterName())
				+ (tsc.units == null ? "" : " (" + tsc.units + ")");
	}

	@Override
	public Object getValueAt(int row, int column)
	{
		int time = _times.get(_reverse ? _times.size() - 1 - row : row);
		if (column == 0)
		{
			HecTime t = new HecTime();
			t.set(time);
			return t.dateAndTime(4);
		}
		Double v = _values.get(column - 1).get(time);
		return v == null || v == -901.0 ? "" : _format.format(v);
	}

	@Override
	public boolean isCellEditable(int row, int column)
	{
		return _editable && column > 0;
	}

	@Override
	public void setValueAt(Object value, int row, int column)
	{
		if (column == 0)
		{
			return;
		}
		int time = _times.get(_reverse ? _times.size() - 1 - row : row);
		try
		{
			double v = Double.parseDouble(String.valueOf(value).replace(",", ""));
			_values.get(column - 1).put(time, v);
			TimeSeriesContainer tsc = _series.get(column - 1);
			for (int i = 0; tsc.times != null && i < tsc.times.length; i++)
			{
				if (tsc.times[i] == time)
				{
					tsc.values[i] = v;
				}
			}
			fireTableCellUpdated(row, column);
		}
		catch (NumberFormatException e)
		{
			// not a number: the cell keeps its value
		}
	}
}

/*
 * Stand-in for hec.dataTable.HecDataTable, which can't be had: a table that shows time series
 * (one column per series, see TimeSeriesDataModel) in its own scroll pane.
 */
package hec.dataTable;

import hec.io.TimeSeriesContainer;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTable;

public class HecDataTable extends JTable
{
	private final Component _parent;
	private final JScrollPane _scrollPane;
	private int _quality;

	public HecDataTable(Component parent)
	{
		super(new TimeSeriesDataModel());
		_parent = parent;
		_scrollPane = new JScrollPane(this);
		setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	}

	public JScrollPane getScrollPane()
	{
		return _scrollPane;
	}

	/**
	 * Shows the time series in data (other kinds are skipped), with thousands separators when
	 * showCommas. quality is the quality display level (0 none); the stand-in holds no quality
	 * flags, so only the level is kept.
	 */
	public void setData(Vector data, boolean showCommas, int quality)
	{
		_quality = quality;
		List<TimeSeriesContainer> series = new ArrayList<TimeSeriesContainer>();
		if (data != null)
		{
			for (Object o : data)
			{
				if (o instanceof TimeSeriesContainer)
				{
					series.add((TimeSeriesContainer) o);
				}
				else if (o instanceof hec.gfx2d.TimeSeriesDataSet)
				{
					series.add(((hec.gfx2d.TimeSeriesDataSet) o)._timeSeries);
				}
			}
		}
		((TimeSeriesDataModel) getModel()).setSeries(series, showCommas);
	}
}

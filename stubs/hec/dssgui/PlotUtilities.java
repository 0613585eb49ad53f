/*
 * Stand-in for hec.dssgui.PlotUtilities, which can't be had: turns a data container into the
 * plot object that draws it.
 */
package hec.dssgui;

import hec.gfx2d.G2dObject;
import hec.gfx2d.TimeSeriesDataSet;
import hec.io.DataContainer;
import hec.io.TimeSeriesContainer;

public class PlotUtilities
{
	private PlotUtilities()
	{
	}

	/** A TimeSeriesDataSet for a time series, a PairedDataSet for paired data; null for a container this can't plot. */
	public static G2dObject createPlotDataObject(DataContainer container)
	{
		if (container instanceof TimeSeriesContainer)
		{
			return new TimeSeriesDataSet((TimeSeriesContainer) container);
		}
		if (container instanceof hec.io.PairedDataContainer)
		{
			return new hec.gfx2d.PairedDataSet((hec.io.PairedDataContainer) container);
		}
		return null;
	}
}

/*
 * Stand-in for the absent hec.gfx2d library: PlotDialogFactory hands out the creator of plot
 * windows; the creator makes a G2dDialog showing the data sets it is given.
 */
package hec.gfx2d;

import java.awt.Frame;
import java.util.Vector;

public class PlotDialogFactory
{
	/** Makes plot windows. */
	public interface PlotDialogCreator
	{
		G2dDialog createPlotDialog(Frame parent, String title, boolean modal, Vector dataObjects);
	}

	private static final PlotDialogCreator CREATOR = new PlotDialogCreator()
	{
		@Override
		public G2dDialog createPlotDialog(Frame parent, String title, boolean modal, Vector dataObjects)
		{
			return new G2dDialog(parent, title, modal, dataObjects);
		}
	};

	private PlotDialogFactory()
	{
	}

	public static PlotDialogCreator getPlotDialogCreator()
	{
		return CREATOR;
	}
}

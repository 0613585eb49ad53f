/*
 * Stand-in for the absent hec.gfx2d library: G2dPanelProp is the plan of a G2dPanel: its
 * viewports (one G2dPlotProp each, applied by G2dPanel.resetProperties) and whether the panel
 * shows its legend.
 */
package hec.gfx2d;

import java.util.ArrayList;
import java.util.List;

public class G2dPanelProp
{
	public boolean hasLegend = true;

	private final List<G2dPlotProp> _plotProps = new ArrayList<G2dPlotProp>();

	public void clearPlotProp()
	{
		_plotProps.clear();
	}

	public void addPlotProp(G2dPlotProp prop)
	{
		if (prop != null)
		{
			_plotProps.add(prop);
		}
	}

	List<G2dPlotProp> plotProps()
	{
		return _plotProps;
	}
}

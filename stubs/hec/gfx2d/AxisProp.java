/*
 * Stand-in for the absent hec.gfx2d library: AxisProp is the setting of one axis of a planned
 * plot (G2dPlotProp): its title ("%S" stands for the units) and whether it runs reversed.
 */
package hec.gfx2d;

public class AxisProp
{
	public String name = "";
	private boolean _reversed = false;

	public void setReversed(boolean reversed)
	{
		_reversed = reversed;
	}

	boolean isReversed()
	{
		return _reversed;
	}
}

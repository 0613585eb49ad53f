/*
 * Stand-in for the absent hec.gfx2d library: G2dPlotProp plans one viewport of a G2dPanel: its
 * row and column in the panel's grid and the settings of its x and y axes.
 */
package hec.gfx2d;

public class G2dPlotProp
{
	public int row = 0;
	public int col = 0;
	public AxisProp x1AxisProp = new AxisProp();
	public AxisProp y1AxisProp = new AxisProp();
}

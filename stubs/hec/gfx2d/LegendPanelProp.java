/*
 * Stand-in for the absent hec.gfx2d library: LegendPanelProp holds how a plot's legend looks:
 * an optional title line above the entries and the font size of its text.
 */
package hec.gfx2d;

public class LegendPanelProp
{
	public String title = "";
	public int fontSize = 11;

	LegendPanelProp()
	{
	}

	LegendPanelProp(LegendPanelProp other)
	{
		title = other.title;
		fontSize = other.fontSize;
	}
}

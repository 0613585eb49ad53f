/*
 * Stand-in for the absent hec.gfx2d library: ViewportProp holds the settings of a viewport that
 * its owner may change directly; drawViewportLegend puts a legend of the viewport's curves in its
 * upper right corner.
 */
package hec.gfx2d;

public class ViewportProp
{
	public boolean drawViewportLegend = false;
}

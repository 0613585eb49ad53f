/*
 * Stand-in for the absent hec.map library: data drawn with a colour contour (a value-to-colour
 * ramp) and the units of its values, as the colour scale panel shows them.
 */
package hec.map;

import rma.util.ColorContour;

public interface ColorContourRecord
{
	ColorContour getColorContour();

	String getUnits();
}

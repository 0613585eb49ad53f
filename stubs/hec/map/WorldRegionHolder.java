/*
 * Stand-in for the absent hec.map library: something that holds named, described, coloured
 * world regions (as exported to a polygon shapefile).
 */
package hec.map;

import java.awt.Color;

public interface WorldRegionHolder
{
	int getRegionCount();

	WorldRegion getRegion(int i);

	String getRegionName(int i);

	String getRegionDescription(int i);

	Color getRegionColor(int i);
}

/*
 * Stand-in for the absent hec.map library: something that holds named, described, coloured
 * world lines (as exported to a line shapefile).
 */
package hec.map;

import java.awt.Color;

public interface WorldLineHolder
{
	int getLineCount();

	WorldLine getLine(int i);

	String getLineName(int i);

	String getLineDescription(int i);

	Color getLineColor(int i);
}

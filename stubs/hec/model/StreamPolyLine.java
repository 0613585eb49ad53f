/*
 * Stand-in for the absent hec.model library: the centre line of a stream, or a piece of it,
 * as a world polyline. Its points run from the downstream end (coordinate 0) to the upstream
 * end (coordinate 1).
 */
package hec.model;

import hec.map.WorldLine;
import hec.map.WorldPt;

public class StreamPolyLine extends WorldLine
{
	public StreamPolyLine()
	{
	}

	/** Copies the points of the line. */
	public StreamPolyLine(WorldLine line)
	{
		if (line != null)
		{
			for (int i = 0; i < line.pts.size(); i++)
			{
				pts.add(new WorldPt(line.pts.elementAt(i)));
			}
		}
	}
}

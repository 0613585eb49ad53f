/*
 * Stand-in for the absent hec.model library: a named point of a model, placed in the world and,
 * when it lies on a stream, by the stream's index, its position along the stream (coordinate
 * 0 at the downstream end, 1 at the upstream end) and its station.
 */
package hec.model;

import hec.lang.NamedType;
import hec.map.WorldPt;

public class Node extends NamedType
{
	protected WorldPt _location = new WorldPt();
	protected int _streamIndex = -1;
	protected double _streamCoord = Double.NEGATIVE_INFINITY;
	protected double _station = Double.NEGATIVE_INFINITY;

	public Node()
	{
	}

	public WorldPt getLocation()
	{
		return _location;
	}

	public void setLocation(WorldPt pt)
	{
		if (pt != null)
		{
			_location = new WorldPt(pt);
		}
	}

	public int getStreamIndex()
	{
		return _streamIndex;
	}

	public void setStreamIndex(int idx)
	{
		_streamIndex = idx;
	}

	public double getStreamCoord()
	{
		return _streamCoord;
	}

	public void setStreamCoord(double coord)
	{
		_streamCoord = coord;
	}

	public double getStreamStation()
	{
		return _station;
	}

	public void setStreamStation(double station)
	{
		_station = station;
	}
}

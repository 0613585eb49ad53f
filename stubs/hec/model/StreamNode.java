/*
 * Stand-in for the absent hec.model library: a node on a stream of a stream alignment. Its place
 * is its stream coordinate (0 at the downstream end, 1 at the upstream end); location and station
 * follow from the stream it lies on. A node at a confluence belongs to a StreamJunction.
 * getIndex() is the index of the stream the node lies on.
 */
package hec.model;

import hec.map.WorldPt;

public class StreamNode extends Node
{
	private transient StreamElement _stream;
	private transient StreamJunction _junction;

	public StreamNode()
	{
	}

	/** Places the node on the stream (it is not added to the stream's node list). */
	void setStream(StreamElement stream)
	{
		_stream = stream;
		if (stream != null)
		{
			_streamIndex = stream.getIndex();
			_index = stream.getIndex();
		}
	}

	public StreamElement getStream()
	{
		return _stream;
	}

	@Override
	public int getIndex()
	{
		return _stream != null ? _stream.getIndex() : _streamIndex;
	}

	@Override
	public int getStreamIndex()
	{
		return getIndex();
	}

	public StreamJunction getJunction()
	{
		return _junction;
	}

	public void setJunction(StreamJunction junction)
	{
		_junction = junction;
	}

	/** The station of the node: from its stream when it lies on one, else the stored station. */
	public double getStation()
	{
		if (_stream != null && _streamCoord != Double.NEGATIVE_INFINITY)
		{
			return _stream.getStationByCoord(_streamCoord);
		}
		return _station;
	}

	@Override
	public double getStreamStation()
	{
		return getStation();
	}

	/** Moves the node along its stream to the station. */
	@Override
	public void setStreamStation(double station)
	{
		_station = station;
		if (_stream != null)
		{
			_streamCoord = _stream.getCoordByStation(station);
		}
	}

	@Override
	public WorldPt getLocation()
	{
		if (_stream != null && _streamCoord != Double.NEGATIVE_INFINITY)
		{
			WorldPt pt = _stream.getLine().getLocationByCoord(_streamCoord);
			if (pt != null)
			{
				_location = pt;
			}
		}
		return _location;
	}

	@Override
	public String toString()
	{
		String name = getName();
		return name != null ? name : ("Node " + getStreamCoord());
	}
}

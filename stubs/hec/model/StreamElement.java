/*
 * Stand-in for the absent hec.model library: one stream (reach) of a stream alignment. Its centre
 * line runs from the downstream end (stream coordinate 0) to the upstream end (coordinate 1), in
 * proportion to length. Stations run linearly from the downstream station at coordinate 0 to the
 * upstream station at coordinate 1. The stream keeps its nodes sorted by coordinate; the first and
 * last are its downstream and upstream end nodes.
 */
package hec.model;

import hec.lang.NamedType;
import hec.map.WorldLine;
import hec.map.WorldPt;
import hec.map.streamAlignment.StreamAlignmentIfc;

import java.util.Vector;

public class StreamElement extends NamedType
{
	private StreamPolyLine _line = new StreamPolyLine();
	private double _downstreamStation = 0.0;
	private double _upstreamStation = 0.0;
	private final Vector<StreamNode> _nodes = new Vector<StreamNode>();
	private transient StreamAlignmentIfc _alignment;

	public StreamElement()
	{
	}

	public StreamElement(StreamAlignmentIfc alignment, int index)
	{
		_alignment = alignment;
		_index = index;
	}

	public StreamAlignmentIfc getAlignment()
	{
		return _alignment;
	}

	public void setAlignment(StreamAlignmentIfc alignment)
	{
		_alignment = alignment;
	}

	public void setIndex(int index)
	{
		_index = index;
		for (int i = 0; i < _nodes.size(); i++)
		{
			_nodes.get(i).setStream(this);
		}
	}

	/** The centre line, downstream end first. */
	public WorldLine getLine()
	{
		return _line;
	}

	/**
	 * Sets the centre line (downstream end first) and gives the stream default stations: the
	 * downstream end keeps its station and the upstream end lies the line's length above it.
	 */
	public void setLine(WorldLine line)
	{
		_line = new StreamPolyLine(line);
		_upstreamStation = _downstreamStation + length(_line);
	}

	/** The length of the line. */
	public static double length(WorldLine line)
	{
		double len = 0.0;
		for (int i = 1; i < line.pts.size(); i++)
		{
			len += line.pts.elementAt(i - 1).distToPoint(line.pts.elementAt(i));
		}
		return len;
	}

	public double getUpstreamStation()
	{
		return _upstreamStation;
	}

	public double getDownstreamStation()
	{
		return _downstreamStation;
	}

	public void setStations(double downstreamStation, double upstreamStation)
	{
		_downstreamStation = downstreamStation;
		_upstreamStation = upstreamStation;
	}

	public double getStationByCoord(double coord)
	{
		return _downstreamStation + coord * (_upstreamStation - _downstreamStation);
	}

	/** The stream coordinate of the station; 0 when the stream has no station range. */
	public double getCoordByStation(double station)
	{
		double range = _upstreamStation - _downstreamStation;
		if (range == 0.0)
		{
			return 0.0;
		}
		return (station - _downstreamStation) / range;
	}

	public WorldPt getLocationByStation(double station)
	{
		return _line.getLocationByCoord(getCoordByStation(station));
	}

	/** The coordinate of the point of the line nearest to the location. */
	public double getCoordByLocation(WorldPt pt)
	{
		int npts = _line.pts.size();
		if (pt == null || npts < 2)
		{
			return 0.0;
		}
		double total = length(_line);
		if (total <= 0.0)
		{
			return 0.0;
		}
		double best = Double.MAX_VALUE;
		double bestLen = 0.0;
		double len = 0.0;
		for (int i = 1; i < npts; i++)
		{
			WorldPt a = _line.pts.elementAt(i - 1);
			WorldPt b = _line.pts.elementAt(i);
			double de = b.e - a.e;
			double dn = b.n - a.n;
			double seg2 = de * de + dn * dn;
			double t = seg2 > 0.0 ? ((pt.e - a.e) * de + (pt.n - a.n) * dn) / seg2 : 0.0;
			t = Math.max(0.0, Math.min(1.0, t));
			double ce = a.e + t * de - pt.e;
			double cn = a.n + t * dn - pt.n;
			double d = Math.sqrt(ce * ce + cn * cn);
			double seg = Math.sqrt(seg2);
			if (d < best)
			{
				best = d;
				bestLen = len + t * seg;
			}
			len += seg;
		}
		return bestLen / total;
	}

	/** The distance from the point to the nearest point of the line. */
	public double distanceTo(WorldPt pt)
	{
		WorldPt near = _line.getLocationByCoord(getCoordByLocation(pt));
		return near == null ? Double.MAX_VALUE : near.distToPoint(pt);
	}

	/**
	 * The part of the line between the two coordinates (given in either order), from the lower
	 * (downstream) coordinate to the higher.
	 */
	public StreamPolyLine getLineSegment(double c0, double c1)
	{
		double lo = Math.max(0.0, Math.min(c0, c1));
		double hi = Math.min(1.0, Math.max(c0, c1));
		StreamPolyLine seg = new StreamPolyLine();
		int npts = _line.pts.size();
		if (npts == 0)
		{
			return seg;
		}
		double total = length(_line);
		seg.pts.add(_line.getLocationByCoord(lo));
		double len = 0.0;
		for (int i = 1; i < npts - 1; i++)
		{
			len += _line.pts.elementAt(i - 1).distToPoint(_line.pts.elementAt(i));
			double c = total > 0.0 ? len / total : 0.0;
			if (c > lo && c < hi)
			{
				seg.pts.add(new WorldPt(_line.pts.elementAt(i)));
			}
		}
		seg.pts.add(_line.getLocationByCoord(hi));
		return seg;
	}

	/** The nodes of the stream, sorted from the downstream end up. */
	public Vector<StreamNode> getNodes()
	{
		return _nodes;
	}

	/** Adds the node to the stream, keeping the nodes sorted by coordinate. */
	public void addNode(StreamNode node)
	{
		if (node == null || _nodes.contains(node))
		{
			return;
		}
		node.setStream(this);
		int i = 0;
		while (i < _nodes.size() && _nodes.get(i).getStreamCoord() <= node.getStreamCoord())
		{
			i++;
		}
		_nodes.add(i, node);
	}

	public boolean removeNode(StreamNode node)
	{
		boolean removed = _nodes.remove(node);
		if (removed && node.getJunction() != null)
		{
			node.getJunction().removeNode(node);
		}
		return removed;
	}

	/** The node at the downstream end (coordinate 0), null when there is none. */
	public StreamNode getDownstreamNode()
	{
		if (_nodes.isEmpty() || _nodes.firstElement().getStreamCoord() > 1.0e-6)
		{
			return null;
		}
		return _nodes.firstElement();
	}

	/** The node at the upstream end (coordinate 1), null when there is none. */
	public StreamNode getUpstreamNode()
	{
		if (_nodes.isEmpty() || _nodes.lastElement().getStreamCoord() < 1.0 - 1.0e-6)
		{
			return null;
		}
		return _nodes.lastElement();
	}

	/**
	 * Turns the stream around: the line runs the other way, each node keeps its place on the
	 * ground (its coordinate c becomes 1 - c) and the stations keep their range, so the stationing
	 * runs the other way along the ground.
	 */
	public void reverseDirection()
	{
		Vector<WorldPt> rev = new Vector<WorldPt>();
		for (int i = _line.pts.size() - 1; i >= 0; i--)
		{
			rev.add(_line.pts.elementAt(i));
		}
		_line.pts.clear();
		_line.pts.addAll(rev);
		Vector<StreamNode> nodes = new Vector<StreamNode>();
		for (int i = _nodes.size() - 1; i >= 0; i--)
		{
			StreamNode node = _nodes.get(i);
			node.setStreamCoord(1.0 - node.getStreamCoord());
			nodes.add(node);
		}
		_nodes.clear();
		_nodes.addAll(nodes);
		setModified(true);
	}

	@Override
	public String toString()
	{
		String name = getName();
		return name != null ? name : "Stream " + getIndex();
	}
}

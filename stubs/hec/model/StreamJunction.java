/*
 * Stand-in for the absent hec.model library: a confluence of a stream alignment, joining the
 * stream nodes that meet there (the ends of tributaries and the node on the receiving stream).
 */
package hec.model;

import hec.lang.NamedType;
import hec.map.WorldPt;

import java.util.Vector;

public class StreamJunction extends NamedType
{
	private final Vector<StreamNode> _nodes = new Vector<StreamNode>();

	public StreamJunction()
	{
	}

	public Vector<StreamNode> getNodes()
	{
		return _nodes;
	}

	public void addNode(StreamNode node)
	{
		if (node != null && !_nodes.contains(node))
		{
			_nodes.add(node);
			node.setJunction(this);
		}
	}

	public boolean removeNode(StreamNode node)
	{
		boolean removed = _nodes.remove(node);
		if (removed && node.getJunction() == this)
		{
			node.setJunction(null);
		}
		return removed;
	}

	/** The mean location of the junction's nodes; an invalid point when it has none. */
	public WorldPt getLocation()
	{
		double e = 0.0;
		double n = 0.0;
		int cnt = 0;
		for (int i = 0; i < _nodes.size(); i++)
		{
			WorldPt pt = _nodes.get(i).getLocation();
			if (pt != null && pt.isValid())
			{
				e += pt.e;
				n += pt.n;
				cnt++;
			}
		}
		return cnt == 0 ? new WorldPt() : new WorldPt(e / cnt, n / cnt);
	}

	@Override
	public String toString()
	{
		return getName() != null ? getName() : "Junction";
	}
}

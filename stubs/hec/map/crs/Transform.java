/*
 * Stand-in for the absent hec.map.crs library: carries world points from one coordinate
 * reference system to another. This stand-in knows two kinds: the identity (same system) and a
 * change of linear unit between two projected systems that are otherwise the same.
 */
package hec.map.crs;

import hec.map.WorldPt;

public class Transform
{
	private final double _scale;

	Transform(double scale)
	{
		_scale = scale;
	}

	/** A new point: the given point in the target system. */
	public WorldPt transform(WorldPt pt)
	{
		if (pt == null)
		{
			return null;
		}
		return new WorldPt(pt.e * _scale, pt.n * _scale);
	}

	public boolean isIdentity()
	{
		return _scale == 1.0;
	}

	@Override
	public String toString()
	{
		return isIdentity() ? "identity" : ("scale " + _scale);
	}
}

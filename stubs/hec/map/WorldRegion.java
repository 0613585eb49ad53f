/*
 * Stand-in for the absent hec.map library: a closed polygon of world points (the last point
 * joins back to the first), with a point-in-polygon test.
 */
package hec.map;

public class WorldRegion implements Cloneable
{
	public WorldLine.Points pts = new WorldLine.Points();

	public WorldRegion()
	{
	}

	/** Even-odd ray test: true when the point lies inside the polygon. */
	public boolean contains(WorldPt pt)
	{
		int npts = pts.size();
		if (pt == null || npts < 3)
		{
			return false;
		}
		boolean inside = false;
		for (int i = 0, j = npts - 1; i < npts; j = i++)
		{
			WorldPt pi = pts.elementAt(i);
			WorldPt pj = pts.elementAt(j);
			if ((pi.n > pt.n) != (pj.n > pt.n)
					&& pt.e < (pj.e - pi.e) * (pt.n - pi.n) / (pj.n - pi.n) + pi.e)
			{
				inside = !inside;
			}
		}
		return inside;
	}

	@Override
	public Object clone()
	{
		WorldRegion copy = new WorldRegion();
		pts.copyInto(copy.pts);
		return copy;
	}

	@Override
	public String toString()
	{
		return pts.toString();
	}
}

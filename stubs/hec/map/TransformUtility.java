/*
 * Stand-in for the absent hec.map library: carries world rectangles from one coordinate
 * reference system to another through a hec.map.crs.Transform. A null transform (same or
 * unknown systems) leaves the rectangle as it is.
 */
package hec.map;

import hec.map.crs.Transform;

public class TransformUtility
{
	private TransformUtility()
	{
	}

	/**
	 * Transforms the corners and edge midpoints of the rectangle and returns the rectangle that
	 * holds them all; the argument is not changed. An invalid or null rectangle gives an invalid
	 * one.
	 */
	public static WorldRect transformRect(WorldRect rc, Transform transform)
	{
		if (rc == null || !rc.isValid())
		{
			return new WorldRect();
		}
		if (transform == null)
		{
			return new WorldRect(rc);
		}
		double me = (rc.w + rc.e) / 2.0;
		double mn = (rc.n + rc.s) / 2.0;
		double[][] pts = {
			{rc.w, rc.n}, {me, rc.n}, {rc.e, rc.n}, {rc.e, mn},
			{rc.e, rc.s}, {me, rc.s}, {rc.w, rc.s}, {rc.w, mn}};
		WorldRect out = new WorldRect();
		for (int i = 0; i < pts.length; i++)
		{
			WorldPt p = transform.transform(new WorldPt(pts[i][0], pts[i][1]));
			out.grow(p);
		}
		return out;
	}
}

/*
 * Stand-in for the absent hec.map library: a polyline of world points. Positions along the line
 * are given as a coordinate from 0 (first point) to 1 (last point) in proportion to length. The
 * line is written and parsed as "e,n,e,n,...".
 */
package hec.map;

public class WorldLine implements Cloneable
{
	/**
	 * The points of a line or region: a plain Vector (any element may be added, as older code
	 * does) whose elements are read back as WorldPt.
	 */
	public static class Points extends java.util.Vector
	{
		@Override
		public synchronized WorldPt elementAt(int index)
		{
			return (WorldPt) super.elementAt(index);
		}

		@Override
		public synchronized WorldPt get(int index)
		{
			return (WorldPt) super.get(index);
		}

		/** Copies of these points, added to the given points. */
		void copyInto(Points copy)
		{
			for (int i = 0; i < size(); i++)
			{
				copy.add(new WorldPt(elementAt(i)));
			}
		}

		/** The points' texts, separated by commas. */
		@Override
		public synchronized String toString()
		{
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < size(); i++)
			{
				if (i > 0)
				{
					sb.append(',');
				}
				sb.append(elementAt(i).toString());
			}
			return sb.toString();
		}
	}

	public Points pts = new Points();

	public WorldLine()
	{
	}

	private double length()
	{
		double len = 0.0;
		for (int i = 1; i < pts.size(); i++)
		{
			len += pts.elementAt(i - 1).distToPoint(pts.elementAt(i));
		}
		return len;
	}

	/**
	 * Index of the vertex at or before the position coord (0..1) along the line, -1 for an
	 * empty line. The last segment's start is returned for coord 1.
	 */
	public int getPtIndexBeforeCoord(double coord)
	{
		int npts = pts.size();
		if (npts == 0)
		{
			return -1;
		}
		if (npts == 1)
		{
			return 0;
		}
		double target = clamp(coord) * length();
		double len = 0.0;
		for (int i = 1; i < npts; i++)
		{
			double seg = pts.elementAt(i - 1).distToPoint(pts.elementAt(i));
			if (len + seg >= target)
			{
				return i - 1;
			}
			len += seg;
		}
		return npts - 2;
	}

	/** The point at position coord (0..1) along the line; null for an empty line. */
	public WorldPt getLocationByCoord(double coord)
	{
		WorldPt loc = new WorldPt();
		WorldPt slope = new WorldPt();
		if (!getSlopeAtCoord(coord, loc, slope))
		{
			return null;
		}
		return loc;
	}

	/**
	 * Fills loc with the point at position coord (0..1) and slope with the unit direction
	 * (e, n) of the segment there.
	 * @return false for an empty line
	 */
	public boolean getSlopeAtCoord(double coord, WorldPt loc, WorldPt slope)
	{
		int idx = getPtIndexBeforeCoord(coord);
		if (idx < 0)
		{
			return false;
		}
		if (pts.size() == 1)
		{
			loc.init(pts.elementAt(0));
			slope.init(1.0, 0.0);
			return true;
		}
		double target = clamp(coord) * length();
		double len = 0.0;
		for (int i = 1; i <= idx; i++)
		{
			len += pts.elementAt(i - 1).distToPoint(pts.elementAt(i));
		}
		WorldPt p0 = pts.elementAt(idx);
		WorldPt p1 = pts.elementAt(idx + 1);
		double seg = p0.distToPoint(p1);
		double f = seg > 0.0 ? (target - len) / seg : 0.0;
		f = Math.max(0.0, Math.min(1.0, f));
		loc.init(p0.e + (p1.e - p0.e) * f, p0.n + (p1.n - p0.n) * f);
		if (seg > 0.0)
		{
			slope.init((p1.e - p0.e) / seg, (p1.n - p0.n) / seg);
		}
		else
		{
			slope.init(1.0, 0.0);
		}
		return true;
	}

	/** True when the point lies within tol of some segment of the line. */
	public boolean nearPt(WorldPt wpt, double tol)
	{
		if (wpt == null)
		{
			return false;
		}
		if (pts.size() == 1)
		{
			return pts.elementAt(0).distToPoint(wpt) <= tol;
		}
		for (int i = 1; i < pts.size(); i++)
		{
			if (segmentDistance(pts.elementAt(i - 1), pts.elementAt(i), wpt) <= tol)
			{
				return true;
			}
		}
		return false;
	}

	static double segmentDistance(WorldPt a, WorldPt b, WorldPt p)
	{
		double de = b.e - a.e;
		double dn = b.n - a.n;
		double len2 = de * de + dn * dn;
		double t = len2 > 0.0 ? ((p.e - a.e) * de + (p.n - a.n) * dn) / len2 : 0.0;
		t = Math.max(0.0, Math.min(1.0, t));
		double ce = a.e + t * de - p.e;
		double cn = a.n + t * dn - p.n;
		return Math.sqrt(ce * ce + cn * cn);
	}

	/**
	 * Fills xarray/yarray (each at least twice the point count long) with a screen polygon that
	 * runs halfwidth pixels to the left of the line from its start to its end and back along the
	 * right side.
	 * @return the number of polygon points, 0 when the line is too short or halfwidth is 0
	 */
	public int getLocalRegionArrays(MapScale scl, int[] xarray, int[] yarray, double halfwidth)
	{
		int npts = pts.size();
		if (npts < 2 || halfwidth <= 0.0)
		{
			return 0;
		}
		int[] lx = new int[npts];
		int[] ly = new int[npts];
		for (int i = 0; i < npts; i++)
		{
			LocalPt lp = scl.wp2lp(pts.elementAt(i));
			lx[i] = lp.x;
			ly[i] = lp.y;
		}
		for (int i = 0; i < npts; i++)
		{
			int i0 = Math.max(0, i - 1);
			int i1 = Math.min(npts - 1, i + 1);
			double dx = lx[i1] - lx[i0];
			double dy = ly[i1] - ly[i0];
			double len = Math.sqrt(dx * dx + dy * dy);
			double ox = 0.0;
			double oy = 0.0;
			if (len > 0.0)
			{
				ox = -dy / len * halfwidth;
				oy = dx / len * halfwidth;
			}
			xarray[i] = (int) Math.round(lx[i] + ox);
			yarray[i] = (int) Math.round(ly[i] + oy);
			xarray[2 * npts - 1 - i] = (int) Math.round(lx[i] - ox);
			yarray[2 * npts - 1 - i] = (int) Math.round(ly[i] - oy);
		}
		return 2 * npts;
	}

	/** Parses "e,n,e,n,..." into the points; a trailing odd value is dropped. */
	public boolean parseString(String str)
	{
		pts.clear();
		if (str == null || str.trim().length() == 0)
		{
			return false;
		}
		String[] parts = str.trim().split("[,\\s]+");
		try
		{
			for (int i = 0; i + 1 < parts.length; i += 2)
			{
				pts.add(new WorldPt(Double.parseDouble(parts[i]), Double.parseDouble(parts[i + 1])));
			}
		}
		catch (NumberFormatException ex)
		{
			return false;
		}
		return true;
	}

	private static double clamp(double coord)
	{
		return Math.max(0.0, Math.min(1.0, coord));
	}

	@Override
	public Object clone()
	{
		WorldLine copy = new WorldLine();
		pts.copyInto(copy.pts);
		return copy;
	}

	@Override
	public String toString()
	{
		return pts.toString();
	}
}

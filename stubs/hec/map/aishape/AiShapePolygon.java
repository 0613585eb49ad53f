/*
 * Stand-in for the absent hec.map.aishape library: a polygon shape (shape type 5, or 15 with
 * elevations): one or more rings, each a WorldRegion (closed implicitly, last point to first).
 * A ring that lies inside another ring of the polygon is a hole. In the file, outer rings are
 * written clockwise and holes counter-clockwise, each closed by repeating its first point.
 */
package hec.map.aishape;

import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.map.WorldRegion;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.Vector;

public class AiShapePolygon extends AiShapeObject
{
	private final Vector<WorldRegion> _regions = new Vector<WorldRegion>();

	/**
	 * @param worldRegions the rings, each a WorldRegion of at least three points
	 * @throws SelfIntersectingPolygonException when a ring's edges cross
	 */
	public AiShapePolygon(int number, List worldRegions) throws SelfIntersectingPolygonException
	{
		super(number);
		if (worldRegions == null || worldRegions.isEmpty())
		{
			throw new IllegalArgumentException("A polygon needs at least one ring");
		}
		for (int i = 0; i < worldRegions.size(); i++)
		{
			WorldRegion reg = (WorldRegion) worldRegions.get(i);
			if (reg == null || openPoints(reg).size() < 3)
			{
				throw new IllegalArgumentException("Ring " + (i + 1) + " of polygon " + number
						+ " has fewer than three points");
			}
			checkSelfIntersection(reg, i + 1);
			_regions.add(reg);
		}
	}

	private AiShapePolygon(int number)
	{
		super(number);
	}

	public Vector<WorldRegion> getRegions()
	{
		return _regions;
	}

	/** The ring's points without a closing repeat of the first point. */
	private static Vector<WorldPt> openPoints(WorldRegion reg)
	{
		Vector<WorldPt> pts = new Vector<WorldPt>(reg.pts);
		while (pts.size() > 1 && pts.firstElement().equals(pts.lastElement()))
		{
			pts.remove(pts.size() - 1);
		}
		return pts;
	}

	private static void checkSelfIntersection(WorldRegion reg, int ringNumber) throws SelfIntersectingPolygonException
	{
		Vector<WorldPt> pts = openPoints(reg);
		int n = pts.size();
		for (int i = 0; i < n; i++)
		{
			WorldPt a = pts.get(i);
			WorldPt b = pts.get((i + 1) % n);
			for (int j = i + 2; j < n; j++)
			{
				if (i == 0 && j == n - 1)
				{
					continue; // the first and last edges share the first point
				}
				WorldPt c = pts.get(j);
				WorldPt d = pts.get((j + 1) % n);
				if (segmentsCross(a, b, c, d))
				{
					throw new SelfIntersectingPolygonException("Ring " + ringNumber + " crosses itself near "
							+ a.e + "," + a.n);
				}
			}
		}
	}

	private static double cross(WorldPt o, WorldPt a, WorldPt b)
	{
		return (a.e - o.e) * (b.n - o.n) - (a.n - o.n) * (b.e - o.e);
	}

	private static boolean segmentsCross(WorldPt a, WorldPt b, WorldPt c, WorldPt d)
	{
		double d1 = cross(c, d, a);
		double d2 = cross(c, d, b);
		double d3 = cross(a, b, c);
		double d4 = cross(a, b, d);
		return ((d1 > 0 && d2 < 0) || (d1 < 0 && d2 > 0)) && ((d3 > 0 && d4 < 0) || (d3 < 0 && d4 > 0));
	}

	/** Twice the signed area: positive for counter-clockwise rings. */
	private static double signedArea(Vector<WorldPt> pts)
	{
		double a = 0.0;
		for (int i = 0; i < pts.size(); i++)
		{
			WorldPt p = pts.get(i);
			WorldPt q = pts.get((i + 1) % pts.size());
			a += p.e * q.n - q.e * p.n;
		}
		return a;
	}

	@Override
	public WorldRect getExtent()
	{
		WorldRect rc = new WorldRect();
		for (int i = 0; i < _regions.size(); i++)
		{
			for (int j = 0; j < _regions.get(i).pts.size(); j++)
			{
				rc.grow(_regions.get(i).pts.get(j));
			}
		}
		return rc;
	}

	/** True when the point is inside the polygon (inside an odd number of rings) or near an edge. */
	@Override
	public boolean isNear(WorldPt pt, double tol)
	{
		if (pt == null)
		{
			return false;
		}
		int inside = 0;
		for (int i = 0; i < _regions.size(); i++)
		{
			WorldRegion reg = _regions.get(i);
			if (reg.contains(pt))
			{
				inside++;
			}
			Vector<WorldPt> pts = openPoints(reg);
			for (int j = 0; j < pts.size(); j++)
			{
				WorldPt a = pts.get(j);
				WorldPt b = pts.get((j + 1) % pts.size());
				if (segDist(a.e, a.n, b.e, b.n, pt.e, pt.n) <= tol)
				{
					return true;
				}
			}
		}
		return inside % 2 == 1;
	}

	private double[][] parts()
	{
		double[][] parts = new double[_regions.size()][];
		for (int r = 0; r < _regions.size(); r++)
		{
			Vector<WorldPt> pts = openPoints(_regions.get(r));
			boolean hole = false;
			for (int o = 0; o < _regions.size(); o++)
			{
				if (o != r && _regions.get(o).contains(pts.get(0)))
				{
					hole = !hole;
				}
			}
			boolean ccw = signedArea(pts) > 0.0;
			if (ccw != hole)
			{
				Vector<WorldPt> rev = new Vector<WorldPt>();
				for (int i = pts.size() - 1; i >= 0; i--)
				{
					rev.add(pts.get(i));
				}
				pts = rev;
			}
			parts[r] = new double[2 * (pts.size() + 1)];
			for (int i = 0; i <= pts.size(); i++)
			{
				WorldPt p = pts.get(i % pts.size());
				parts[r][2 * i] = p.e;
				parts[r][2 * i + 1] = p.n;
			}
		}
		return parts;
	}

	@Override
	int contentLength(int shapeType)
	{
		int n = 0;
		for (int i = 0; i < _regions.size(); i++)
		{
			n += openPoints(_regions.get(i)).size() + 1;
		}
		return polyLength(shapeType, _regions.size(), n);
	}

	@Override
	void writeContent(ByteBuffer bb, int shapeType)
	{
		writeParts(bb, shapeType, parts(), null);
	}

	static AiShapePolygon read(int number, int type, ByteBuffer bb)
	{
		Object[] r = readParts(type, bb);
		double[][] parts = (double[][]) r[0];
		AiShapePolygon poly = new AiShapePolygon(number);
		for (int p = 0; p < parts.length; p++)
		{
			WorldRegion reg = new WorldRegion();
			for (int i = 0; i + 1 < parts[p].length; i += 2)
			{
				reg.pts.add(new WorldPt(parts[p][i], parts[p][i + 1]));
			}
			if (reg.pts.size() > 1 && reg.pts.firstElement().equals(reg.pts.lastElement()))
			{
				reg.pts.remove(reg.pts.size() - 1);
			}
			if (reg.pts.size() > 0)
			{
				poly._regions.add(reg);
			}
		}
		return poly;
	}
}

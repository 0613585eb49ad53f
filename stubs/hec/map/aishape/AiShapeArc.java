/*
 * Stand-in for the absent hec.map.aishape library: a polyline shape (shape type 3, or 13 with
 * elevations): one or more parts, each a WorldLine, with optional z values per point.
 */
package hec.map.aishape;

import hec.map.WorldLine;
import hec.map.WorldPt;
import hec.map.WorldRect;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.Vector;

public class AiShapeArc extends AiShapeObject
{
	private final Vector<WorldLine> _lines = new Vector<WorldLine>();
	private double[][] _z;

	/**
	 * @param worldLines the parts, each a WorldLine of at least two points
	 * @throws IllegalArgumentException when there is no part or a part is shorter than two points
	 */
	public AiShapeArc(int number, List worldLines)
	{
		super(number);
		if (worldLines == null || worldLines.isEmpty())
		{
			throw new IllegalArgumentException("A polyline needs at least one line");
		}
		for (int i = 0; i < worldLines.size(); i++)
		{
			WorldLine line = (WorldLine) worldLines.get(i);
			if (line == null || line.pts.size() < 2)
			{
				throw new IllegalArgumentException("Line " + (i + 1) + " of polyline " + number
						+ " has fewer than two points");
			}
			_lines.add(line);
		}
	}

	/** The parts of the polyline. */
	public Vector<WorldLine> getLines()
	{
		return _lines;
	}

	/** The z values of the part's points; null when the polyline has none. */
	public double[] getZ(int part)
	{
		return _z == null || part >= _z.length ? null : _z[part];
	}

	/** Gives the parts z values (one array per part, one value per point), or null for none. */
	public void setZ(double[][] z)
	{
		_z = z;
	}

	@Override
	public WorldRect getExtent()
	{
		WorldRect rc = new WorldRect();
		for (int i = 0; i < _lines.size(); i++)
		{
			WorldLine line = _lines.get(i);
			for (int j = 0; j < line.pts.size(); j++)
			{
				rc.grow(line.pts.get(j));
			}
		}
		return rc;
	}

	@Override
	public boolean isNear(WorldPt pt, double tol)
	{
		for (int i = 0; i < _lines.size(); i++)
		{
			if (_lines.get(i).nearPt(pt, tol))
			{
				return true;
			}
		}
		return false;
	}

	private double[][] parts()
	{
		double[][] parts = new double[_lines.size()][];
		for (int p = 0; p < parts.length; p++)
		{
			WorldLine line = _lines.get(p);
			parts[p] = new double[2 * line.pts.size()];
			for (int i = 0; i < line.pts.size(); i++)
			{
				parts[p][2 * i] = line.pts.get(i).e;
				parts[p][2 * i + 1] = line.pts.get(i).n;
			}
		}
		return parts;
	}

	@Override
	int contentLength(int shapeType)
	{
		int n = 0;
		for (int i = 0; i < _lines.size(); i++)
		{
			n += _lines.get(i).pts.size();
		}
		return polyLength(shapeType, _lines.size(), n);
	}

	@Override
	void writeContent(ByteBuffer bb, int shapeType)
	{
		writeParts(bb, shapeType, parts(), _z);
	}

	@Override
	double[] zRange()
	{
		if (_z == null)
		{
			return null;
		}
		double min = Double.MAX_VALUE;
		double max = -Double.MAX_VALUE;
		for (int p = 0; p < _z.length; p++)
		{
			for (int i = 0; _z[p] != null && i < _z[p].length; i++)
			{
				min = Math.min(min, _z[p][i]);
				max = Math.max(max, _z[p][i]);
			}
		}
		return min <= max ? new double[] {min, max} : null;
	}

	static AiShapeArc read(int number, int type, ByteBuffer bb)
	{
		Object[] r = readParts(type, bb);
		double[][] parts = (double[][]) r[0];
		Vector<WorldLine> lines = new Vector<WorldLine>();
		for (int p = 0; p < parts.length; p++)
		{
			WorldLine line = new WorldLine();
			for (int i = 0; i + 1 < parts[p].length; i += 2)
			{
				line.pts.add(new WorldPt(parts[p][i], parts[p][i + 1]));
			}
			if (line.pts.size() == 1)
			{
				line.pts.add(new WorldPt(line.pts.get(0)));
			}
			if (line.pts.size() > 0)
			{
				lines.add(line);
			}
		}
		AiShapeArc arc = new AiShapeArc(number, lines);
		arc.setZ((double[][]) r[1]);
		return arc;
	}
}

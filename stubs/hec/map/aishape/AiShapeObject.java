/*
 * Stand-in for the absent hec.map.aishape library: one shape (record) of a shapefile, with its
 * record number and attribute record. Subclasses hold the geometry and read and write the
 * record content in the ESRI shapefile layout (little-endian shape type, then the geometry).
 */
package hec.map.aishape;

import hec.map.WorldPt;
import hec.map.WorldRect;

import java.io.IOException;
import java.nio.ByteBuffer;

public abstract class AiShapeObject
{
	public static final int NULL_SHAPE = 0;
	public static final int POINT = 1;
	public static final int POLYLINE = 3;
	public static final int POLYGON = 5;
	public static final int MULTIPOINT = 8;
	public static final int POINTZ = 11;
	public static final int POLYLINEZ = 13;
	public static final int POLYGONZ = 15;
	public static final int MULTIPOINTZ = 18;
	public static final int POINTM = 21;
	public static final int POLYLINEM = 23;
	public static final int POLYGONM = 25;
	public static final int MULTIPOINTM = 28;

	protected int _number;
	protected Attribute _attribute;

	protected AiShapeObject(int number)
	{
		_number = number;
	}

	public int getNumber()
	{
		return _number;
	}

	public Attribute getAttribute()
	{
		return _attribute;
	}

	public void setAttribute(Attribute attribute)
	{
		_attribute = attribute;
	}

	/** The world rectangle holding the shape. */
	public abstract WorldRect getExtent();

	/** True when the point lies within tol of the shape (or inside it, for polygons). */
	public abstract boolean isNear(WorldPt pt, double tol);

	/** Number of bytes of the record content written for a file of the shape type. */
	abstract int contentLength(int shapeType);

	/** Writes the record content (from the shape type on) for a file of the shape type. */
	abstract void writeContent(ByteBuffer bb, int shapeType);

	/** The minimum and maximum z of the shape; null when it has none. */
	double[] zRange()
	{
		return null;
	}

	/** Reads one record's content; null for a null shape. */
	static AiShapeObject readContent(int number, ByteBuffer bb) throws IOException
	{
		int type = bb.getInt();
		switch (type)
		{
			case NULL_SHAPE:
				return null;
			case POINT:
			case POINTM:
			case POINTZ:
				return AiShapePoint.read(number, type, bb);
			case POLYLINE:
			case POLYLINEM:
			case POLYLINEZ:
				return AiShapeArc.read(number, type, bb);
			case POLYGON:
			case POLYGONM:
			case POLYGONZ:
				return AiShapePolygon.read(number, type, bb);
			default:
				throw new IOException("Unsupported shape type " + type + " in record " + number);
		}
	}

	static boolean hasZ(int type)
	{
		return type == POINTZ || type == POLYLINEZ || type == POLYGONZ || type == MULTIPOINTZ;
	}

	static boolean hasM(int type)
	{
		return type >= 21 && type <= 28;
	}

	/**
	 * Reads the parts of a poly record (after its shape type): bounding box, part and point
	 * counts, part starts, points, and for Z/M types the z and m ranges and values. Returns
	 * {parts as double[][] of e,n pairs, z values per part or null}.
	 */
	static Object[] readParts(int type, ByteBuffer bb)
	{
		bb.position(bb.position() + 32);
		int numParts = bb.getInt();
		int numPoints = bb.getInt();
		int[] starts = new int[numParts];
		for (int i = 0; i < numParts; i++)
		{
			starts[i] = bb.getInt();
		}
		double[] xy = new double[2 * numPoints];
		for (int i = 0; i < 2 * numPoints; i++)
		{
			xy[i] = bb.getDouble();
		}
		double[] z = null;
		if (hasZ(type) && bb.remaining() >= 16 + 8 * numPoints)
		{
			bb.position(bb.position() + 16);
			z = new double[numPoints];
			for (int i = 0; i < numPoints; i++)
			{
				z[i] = bb.getDouble();
			}
		}
		double[][] parts = new double[numParts][];
		double[][] zparts = z == null ? null : new double[numParts][];
		for (int p = 0; p < numParts; p++)
		{
			int s = starts[p];
			int e = p + 1 < numParts ? starts[p + 1] : numPoints;
			parts[p] = new double[2 * (e - s)];
			System.arraycopy(xy, 2 * s, parts[p], 0, 2 * (e - s));
			if (zparts != null)
			{
				zparts[p] = new double[e - s];
				System.arraycopy(z, s, zparts[p], 0, e - s);
			}
		}
		return new Object[] {parts, zparts};
	}

	/** Bytes of a poly record's content with the given part and point counts. */
	static int polyLength(int shapeType, int numParts, int numPoints)
	{
		int len = 4 + 32 + 4 + 4 + 4 * numParts + 16 * numPoints;
		if (hasZ(shapeType))
		{
			len += 16 + 8 * numPoints + 16 + 8 * numPoints;
		}
		else if (hasM(shapeType))
		{
			len += 16 + 8 * numPoints;
		}
		return len;
	}

	/** Writes a poly record's content; parts are e,n pairs, zparts may be null (z = 0). */
	static void writeParts(ByteBuffer bb, int shapeType, double[][] parts, double[][] zparts)
	{
		int numPoints = 0;
		WorldRect rc = new WorldRect();
		double zmin = Double.MAX_VALUE;
		double zmax = -Double.MAX_VALUE;
		for (int p = 0; p < parts.length; p++)
		{
			numPoints += parts[p].length / 2;
			for (int i = 0; i + 1 < parts[p].length; i += 2)
			{
				rc.grow(new WorldPt(parts[p][i], parts[p][i + 1]));
			}
			if (zparts != null && zparts[p] != null)
			{
				for (int i = 0; i < zparts[p].length; i++)
				{
					zmin = Math.min(zmin, zparts[p][i]);
					zmax = Math.max(zmax, zparts[p][i]);
				}
			}
		}
		if (zmin > zmax)
		{
			zmin = 0.0;
			zmax = 0.0;
		}
		bb.putInt(shapeType);
		putBox(bb, rc);
		bb.putInt(parts.length);
		bb.putInt(numPoints);
		int start = 0;
		for (int p = 0; p < parts.length; p++)
		{
			bb.putInt(start);
			start += parts[p].length / 2;
		}
		for (int p = 0; p < parts.length; p++)
		{
			for (int i = 0; i < parts[p].length; i++)
			{
				bb.putDouble(parts[p][i]);
			}
		}
		if (hasZ(shapeType))
		{
			bb.putDouble(zmin);
			bb.putDouble(zmax);
			for (int p = 0; p < parts.length; p++)
			{
				int n = parts[p].length / 2;
				for (int i = 0; i < n; i++)
				{
					double z = zparts != null && zparts[p] != null && i < zparts[p].length ? zparts[p][i] : 0.0;
					bb.putDouble(z);
				}
			}
		}
		if (hasZ(shapeType) || hasM(shapeType))
		{
			bb.putDouble(0.0);
			bb.putDouble(0.0);
			for (int i = 0; i < numPoints; i++)
			{
				bb.putDouble(0.0);
			}
		}
	}

	static void putBox(ByteBuffer bb, WorldRect rc)
	{
		boolean ok = rc != null && rc.isValid();
		bb.putDouble(ok ? rc.w : 0.0);
		bb.putDouble(ok ? rc.s : 0.0);
		bb.putDouble(ok ? rc.e : 0.0);
		bb.putDouble(ok ? rc.n : 0.0);
	}

	/** Distance from p to the segment a-b. */
	static double segDist(double ax, double ay, double bx, double by, double px, double py)
	{
		double dx = bx - ax;
		double dy = by - ay;
		double len2 = dx * dx + dy * dy;
		double t = len2 > 0.0 ? ((px - ax) * dx + (py - ay) * dy) / len2 : 0.0;
		t = Math.max(0.0, Math.min(1.0, t));
		double cx = ax + t * dx - px;
		double cy = ay + t * dy - py;
		return Math.sqrt(cx * cx + cy * cy);
	}
}

/*
 * Stand-in for the absent hec.map.aishape library: a point shape (shape type 1).
 */
package hec.map.aishape;

import hec.map.WorldPt;
import hec.map.WorldRect;

import java.nio.ByteBuffer;

public class AiShapePoint extends AiShapeObject
{
	protected final WorldPt _point;

	public AiShapePoint(int number, WorldPt point)
	{
		super(number);
		_point = point != null ? new WorldPt(point) : new WorldPt();
	}

	public WorldPt getPoint()
	{
		return _point;
	}

	@Override
	public WorldRect getExtent()
	{
		WorldRect rc = new WorldRect();
		rc.grow(_point);
		return rc;
	}

	@Override
	public boolean isNear(WorldPt pt, double tol)
	{
		return pt != null && _point.distToPoint(pt) <= tol;
	}

	@Override
	int contentLength(int shapeType)
	{
		if (hasZ(shapeType))
		{
			return 36;
		}
		return hasM(shapeType) ? 28 : 20;
	}

	@Override
	void writeContent(ByteBuffer bb, int shapeType)
	{
		bb.putInt(shapeType);
		bb.putDouble(_point.e);
		bb.putDouble(_point.n);
		if (hasZ(shapeType))
		{
			bb.putDouble(getZ());
		}
		if (hasZ(shapeType) || hasM(shapeType))
		{
			bb.putDouble(0.0);
		}
	}

	/** The elevation of the point; 0 for a 2-D point. */
	public double getZ()
	{
		return 0.0;
	}

	static AiShapePoint read(int number, int type, ByteBuffer bb)
	{
		WorldPt pt = new WorldPt(bb.getDouble(), bb.getDouble());
		if (hasZ(type))
		{
			AiShapePointZ p = new AiShapePointZ(number, pt);
			p.setZ(bb.getDouble());
			return p;
		}
		return new AiShapePoint(number, pt);
	}
}

/*
 * Stand-in for the absent hec.map.aishape library: a point shape with an elevation (shape type
 * 11, PointZ).
 */
package hec.map.aishape;

import hec.map.WorldPt;

public class AiShapePointZ extends AiShapePoint
{
	private double _z;

	public AiShapePointZ(int number, WorldPt point)
	{
		super(number, point);
	}

	@Override
	public double getZ()
	{
		return _z;
	}

	public void setZ(double z)
	{
		_z = z;
	}

	@Override
	double[] zRange()
	{
		return new double[] {_z, _z};
	}
}

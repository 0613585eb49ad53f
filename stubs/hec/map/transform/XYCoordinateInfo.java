/*
 * Stand-in for the absent hec.map library: a plain x/y (planar) coordinate system in the given
 * length units.
 */
package hec.map.transform;

public class XYCoordinateInfo extends CoordinateInfo
{
	public XYCoordinateInfo(String units)
	{
		super(units);
	}
}

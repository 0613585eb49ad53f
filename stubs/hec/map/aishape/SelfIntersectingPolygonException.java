/*
 * Stand-in for the absent hec.map.aishape library: a polygon given for a shapefile has a ring
 * whose edges cross each other.
 */
package hec.map.aishape;

public class SelfIntersectingPolygonException extends Exception
{
	private static final long serialVersionUID = 1L;

	public SelfIntersectingPolygonException(String message)
	{
		super(message);
	}
}

/*
 * Stand-in for hec.heclib.grid.AlbersInfo, which can't be had: the description of a grid in an
 * Albers equal-area projection (the grid description plus the projection's parallels and
 * origin).
 */
package hec.heclib.grid;

public class AlbersInfo extends GridInfo
{
	private static final long serialVersionUID = 1L;

	private float _firstStandardParallel = 29.5f;
	private float _secondStandardParallel = 45.5f;
	private float _centralMeridian = -96f;
	private float _latitudeOfOrigin = 23f;

	public AlbersInfo()
	{
	}

	@Override
	public String toString()
	{
		return super.toString() + " Albers(" + _firstStandardParallel + "," + _secondStandardParallel + ","
				+ _centralMeridian + "," + _latitudeOfOrigin + ")";
	}
}

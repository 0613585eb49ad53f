/*
 * Stand-in for the absent hec.map library: the coordinate reference system that maps are
 * displayed in. getDefault() returns the one made by the first registered
 * DisplayCoordinateReferenceSystemFactory service, or else a default one that has no system
 * (maps are then shown in their own coordinates).
 */
package hec.map;

import hec.map.crs.CoordinateReferenceSystem;

import java.util.Iterator;
import java.util.ServiceLoader;

public abstract class DisplayCoordinateReferenceSystem
{
	private static DisplayCoordinateReferenceSystem _default;

	protected DisplayCoordinateReferenceSystem()
	{
	}

	/** The display system, null when none is set. */
	public abstract CoordinateReferenceSystem getCoordinateRefereceSystem();

	public static synchronized DisplayCoordinateReferenceSystem getDefault()
	{
		if (_default == null)
		{
			Iterator<DisplayCoordinateReferenceSystemFactory> it =
					ServiceLoader.load(DisplayCoordinateReferenceSystemFactory.class).iterator();
			while (_default == null && it.hasNext())
			{
				_default = it.next().createDisplayCoordinateReferenceSystem();
			}
			if (_default == null)
			{
				_default = new DisplayCoordinateReferenceSystem()
				{
					@Override
					public CoordinateReferenceSystem getCoordinateRefereceSystem()
					{
						return null;
					}
				};
			}
		}
		return _default;
	}
}

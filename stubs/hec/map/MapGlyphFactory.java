/*
 * Stand-in for the absent hec.map library: maps a map object's class (or an interface it
 * implements) to the MapGlyph class that draws it. Lookups walk the class, its superclasses and
 * their interfaces; the closest mapping wins.
 */
package hec.map;

import java.util.HashMap;
import java.util.Map;

public class MapGlyphFactory
{
	private static final Map<String, String> _mappings = new HashMap<String, String>();

	static
	{
		_mappings.put("hec.map.aishape.AiShapeMap", "hec.map.aishape.AiShapeGlyph");
		_mappings.put("hec.map.image.ImageMap", "hec.map.image.ImageMap$ImageGlyph");
	}

	private MapGlyphFactory()
	{
	}

	public static synchronized void addMapping(String mapClassName, String glyphClassName)
	{
		if (mapClassName == null || glyphClassName == null)
		{
			throw new IllegalArgumentException("addMapping: null class name");
		}
		_mappings.put(mapClassName, glyphClassName);
	}

	public static Class getGlyphClassFor(MapObjectInterface map)
	{
		return map == null ? null : getGlyphClassFor(map.getClass());
	}

	/** The glyph class for the map class, or null when none is mapped or it can't be loaded. */
	public static synchronized Class getGlyphClassFor(Class<?> mapClass)
	{
		for (Class<?> c = mapClass; c != null; c = c.getSuperclass())
		{
			Class glyph = lookup(c.getName());
			if (glyph != null)
			{
				return glyph;
			}
			Class<?>[] ifcs = c.getInterfaces();
			for (int i = 0; i < ifcs.length; i++)
			{
				glyph = lookupInterface(ifcs[i]);
				if (glyph != null)
				{
					return glyph;
				}
			}
		}
		return null;
	}

	private static Class lookupInterface(Class<?> ifc)
	{
		Class glyph = lookup(ifc.getName());
		if (glyph != null)
		{
			return glyph;
		}
		Class<?>[] supers = ifc.getInterfaces();
		for (int i = 0; i < supers.length; i++)
		{
			glyph = lookupInterface(supers[i]);
			if (glyph != null)
			{
				return glyph;
			}
		}
		return null;
	}

	private static Class lookup(String name)
	{
		String glyphName = _mappings.get(name);
		if (glyphName == null)
		{
			return null;
		}
		try
		{
			Class<?> cls = Class.forName(glyphName);
			return MapGlyph.class.isAssignableFrom(cls) ? cls : null;
		}
		catch (ClassNotFoundException e)
		{
			System.out.println("MapGlyphFactory: glyph class not found " + glyphName);
			return null;
		}
	}
}

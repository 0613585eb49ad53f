/*
 * Stand-in for the absent hec.map library: turns a map file into its map object. The class is
 * the one the identifier names, or else the one mapped to the file's extension (shapefiles to
 * hec.map.aishape.AiShapeMap, image files to hec.map.image.ImageMap; applications add or change
 * mappings). The object is built through its (MapIdentifier) constructor, given the workspace
 * and, when the identifier says the map is shown, loaded.
 */
package hec.map;

import hec.io.Identifier;
import hec.map.appInterface.MapWorkspace;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public class MapObjectFactory
{
	private static final Map<String, String> _mappings = new HashMap<String, String>();

	static
	{
		_mappings.put("shp", "hec.map.aishape.AiShapeMap");
		String[] images = {"gif", "jpg", "jpeg", "png", "bmp"};
		for (int i = 0; i < images.length; i++)
		{
			_mappings.put(images[i], "hec.map.image.ImageMap");
		}
	}

	private MapObjectFactory()
	{
	}

	/**
	 * Maps a file extension (with or without its dot, any case) to a MapObject class name.
	 * @throws IllegalArgumentException for an empty key or class name
	 */
	public static void addMapping(String extension, String className)
	{
		if (extension == null || className == null || extension.trim().length() == 0
				|| className.trim().length() == 0)
		{
			throw new IllegalArgumentException("addMapping: empty extension or class name");
		}
		_mappings.put(key(extension), className.trim());
	}

	private static String key(String extension)
	{
		String k = extension.trim().toLowerCase();
		return k.startsWith(".") ? k.substring(1) : k;
	}

	public static MapObject newMapObject(MapWorkspace workspace, Identifier id)
	{
		if (id == null)
		{
			return null;
		}
		MapIdentifier mapId = (id instanceof MapIdentifier) ? (MapIdentifier) id : new MapIdentifier(id);
		return newMapObject(workspace, mapId);
	}

	/**
	 * Builds the map object for the identifier; null (with a message) when no class fits, the
	 * class can't be built, or a shown map fails to load.
	 */
	public static MapObject newMapObject(MapWorkspace workspace, MapIdentifier mapId)
	{
		if (mapId == null)
		{
			return null;
		}
		Class<?> cls = findClass(mapId);
		if (cls == null)
		{
			System.out.println("MapObjectFactory: no map class for " + mapId.getPath());
			return null;
		}
		try
		{
			Constructor<?> ctor = cls.getConstructor(MapIdentifier.class);
			MapObject map = (MapObject) ctor.newInstance(mapId);
			map.setWorkspace(workspace);
			if (mapId.getClassName() == null)
			{
				mapId.setClassName(cls.getName());
			}
			if (mapId.getMapShown())
			{
				map.load();
			}
			return map;
		}
		catch (Exception e)
		{
			System.out.println("MapObjectFactory: failed to build map " + mapId.getPath() + " Error:" + e);
			return null;
		}
	}

	private static Class<?> findClass(MapIdentifier mapId)
	{
		String name = mapId.getClassName();
		Class<?> cls = load(name);
		if (cls != null)
		{
			return cls;
		}
		String path = mapId.getPath();
		if (path == null)
		{
			return null;
		}
		int dot = path.lastIndexOf('.');
		if (dot < 0 || dot < Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\')))
		{
			return null;
		}
		return load(_mappings.get(key(path.substring(dot + 1))));
	}

	private static Class<?> load(String name)
	{
		if (name == null)
		{
			return null;
		}
		try
		{
			Class<?> cls = Class.forName(name);
			return MapObject.class.isAssignableFrom(cls) ? cls : null;
		}
		catch (ClassNotFoundException e)
		{
			return null;
		}
	}
}

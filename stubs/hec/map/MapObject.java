/*
 * Stand-in for the absent hec.map library: a map read from files (a shapefile, an image...).
 * It holds its MapIdentifier and the workspace it belongs to; subclasses read the file in load()
 * and report its extent. getFilenames lists the main file and its companion files (the files
 * beside it with the same base name, such as .shx/.dbf/.prj or an image's world file).
 */
package hec.map;

import hec.map.appInterface.MapWorkspace;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class MapObject implements MapObjectInterface
{
	protected MapIdentifier _mapId;
	protected MapWorkspace _workspace;

	protected MapObject(MapIdentifier mapId)
	{
		_mapId = mapId != null ? mapId : new MapIdentifier();
	}

	/** Reads the map's data from its file(s). */
	public abstract void load() throws IOException;

	@Override
	public abstract WorldRect getExtent();

	@Override
	public void unload()
	{
	}

	@Override
	public MapIdentifier getMapIdentifier()
	{
		return _mapId;
	}

	/** The identifier's name, or the file name without its extension when it has none. */
	@Override
	public String getName()
	{
		String name = _mapId.getName();
		if (name != null && name.length() > 0)
		{
			return name;
		}
		String path = _mapId.getPath();
		if (path == null)
		{
			return "";
		}
		String file = new File(path).getName();
		int dot = file.lastIndexOf('.');
		return dot > 0 ? file.substring(0, dot) : file;
	}

	void setWorkspace(MapWorkspace workspace)
	{
		_workspace = workspace;
	}

	/** The map file, resolved against the workspace folder when its path is relative. */
	protected File getMapFile()
	{
		String path = _mapId.getPath();
		if (path == null)
		{
			return null;
		}
		File f = new File(path);
		if (!f.isAbsolute() && _workspace != null && _workspace.getWorkspacePath() != null)
		{
			f = new File(_workspace.getWorkspacePath(), path);
		}
		return f;
	}

	/**
	 * The absolute paths of the map's files: the main file first, then every other file in its
	 * folder whose name is the main file's base name and a dot (ignoring case), sorted by name.
	 */
	public List getFilenames()
	{
		List<String> names = new ArrayList<String>();
		File main = getMapFile();
		if (main == null)
		{
			return names;
		}
		main = main.getAbsoluteFile();
		names.add(main.getPath());
		String prefix = baseName(main.getName()).toLowerCase() + ".";
		File dir = main.getParentFile();
		File[] files = dir != null ? dir.listFiles() : null;
		if (files == null)
		{
			return names;
		}
		Arrays.sort(files);
		for (int i = 0; i < files.length; i++)
		{
			File f = files[i];
			if (f.isFile() && !f.getName().equals(main.getName())
					&& f.getName().toLowerCase().startsWith(prefix))
			{
				names.add(f.getPath());
			}
		}
		return names;
	}

	private static String baseName(String name)
	{
		int dot = name.lastIndexOf('.');
		return dot > 0 ? name.substring(0, dot) : name;
	}

	/** True when the identifier names the same map file as this map's. */
	public boolean mapIdentifierEquals(MapIdentifier mapId)
	{
		if (mapId == null)
		{
			return false;
		}
		if (mapId == _mapId)
		{
			return true;
		}
		return _mapId.samePath(mapId);
	}

	@Override
	public String toString()
	{
		return getName();
	}
}

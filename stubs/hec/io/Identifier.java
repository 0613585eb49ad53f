/*
 * Stand-in for hec.io.Identifier, which can't be had: names a file by its path, with a display
 * name, a description, whether it is a directory, and (once opened) the HecFile that reads and
 * writes it. Two identifiers are equal when their paths are.
 */
package hec.io;

import java.io.File;
import java.io.Serializable;

public class Identifier implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String _path;
	private String _name;
	private String _description;
	private boolean _isDirectory;
	private transient HecFile _file;
	private String _className;
	private long _lastModified;

	public Identifier()
	{
	}

	public Identifier(String path)
	{
		_path = path;
	}

	public Identifier(String path, HecFile file)
	{
		_path = path;
		_file = file;
	}

	public Identifier(Identifier other)
	{
		if (other != null)
		{
			_path = other._path;
			_name = other._name;
			_description = other._description;
			_isDirectory = other._isDirectory;
			_file = other._file;
			_className = other._className;
			_lastModified = other._lastModified;
		}
	}

	public String getPath()
	{
		return _path;
	}

	public void setPath(String path)
	{
		_path = path;
	}

	/** The name set, or else the last element of the path. */
	public String getName()
	{
		if (_name == null && _path != null)
		{
			return new File(_path).getName();
		}
		return _name;
	}

	public void setName(String name)
	{
		_name = name;
	}

	public String getDescription()
	{
		return _description;
	}

	public void setDescription(String description)
	{
		_description = description;
	}

	public HecFile getFile()
	{
		return _file;
	}

	public void setFile(HecFile file)
	{
		_file = file;
		if (file != null && _path == null)
		{
			_path = file.getPath();
		}
	}

	public void setIsDirectory(boolean isDirectory)
	{
		_isDirectory = isDirectory;
	}

	/** Takes the path and directory flag from file; the name too when none is set. */
	public void initToFile(File file)
	{
		if (file == null)
		{
			return;
		}
		_path = file.getPath();
		_isDirectory = file.isDirectory();
		if (_name == null)
		{
			_name = file.getName();
		}
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		if (!(obj instanceof Identifier))
		{
			return false;
		}
		String other = ((Identifier) obj)._path;
		return _path == null ? other == null : _path.equals(other);
	}

	@Override
	public int hashCode()
	{
		return _path == null ? 0 : _path.hashCode();
	}

	@Override
	public String toString()
	{
		return _path == null ? "" : _path;
	}

	/** The class of the program that wrote the file, as read from its header; for a map layer, its map object's class. */
	public String getClassName()
	{
		return _className;
	}

	public void setClassName(String className)
	{
		_className = className;
	}

	/** When the file was last changed, in milliseconds. */
	public long lastModified()
	{
		return _lastModified;
	}

	public void setLastModified(long lastModified)
	{
		_lastModified = lastModified;
	}
}

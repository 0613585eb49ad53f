/*
 * Stand-in for the absent rma.util.RMAFilenameFilter: a file filter by extension, usable both in
 * a JFileChooser (javax.swing.filechooser.FileFilter) and for listing directories
 * (java.io.FilenameFilter). Extensions may be given as "shp", ".shp" or "*.shp"; case is ignored.
 */
package rma.util;

import java.io.File;
import java.io.FilenameFilter;

import javax.swing.filechooser.FileFilter;

public class RMAFilenameFilter extends FileFilter implements FilenameFilter
{
	private final String[] _extensions;
	private final String _description;
	private boolean _acceptDirectories = true;

	public RMAFilenameFilter(String extension, String description)
	{
		this(new String[] { extension }, description);
	}

	public RMAFilenameFilter(String[] extensions)
	{
		this(extensions, null);
	}

	public RMAFilenameFilter(String[] extensions, String description)
	{
		int n = extensions == null ? 0 : extensions.length;
		_extensions = new String[n];
		for (int i = 0; i < n; i++)
		{
			_extensions[i] = normalize(extensions[i]);
		}
		_description = description;
	}

	private static String normalize(String ext)
	{
		if (ext == null)
		{
			return "";
		}
		String e = ext.trim();
		if (e.startsWith("*"))
		{
			e = e.substring(1);
		}
		if (e.startsWith("."))
		{
			e = e.substring(1);
		}
		return e.toLowerCase();
	}

	/**
	 * When true (the default) directories are accepted whatever their names, so a file chooser
	 * can move through them; when false they are refused.
	 */
	public void setAcceptDirectories(boolean accept)
	{
		_acceptDirectories = accept;
	}

	@Override
	public boolean accept(File f)
	{
		if (f == null)
		{
			return false;
		}
		if (f.isDirectory())
		{
			return _acceptDirectories;
		}
		return matchesName(f.getName());
	}

	public boolean accept(File dir, String name)
	{
		return accept(dir == null ? new File(name) : new File(dir, name));
	}

	private boolean matchesName(String name)
	{
		String lower = name.toLowerCase();
		for (int i = 0; i < _extensions.length; i++)
		{
			String ext = _extensions[i];
			if (ext.length() == 0 || ext.equals("*"))
			{
				return true;
			}
			if (lower.endsWith("." + ext))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * The description given, followed by the extensions, e.g. "GIF Files (*.gif)"; without a
	 * description just the extension list.
	 */
	@Override
	public String getDescription()
	{
		StringBuilder pats = new StringBuilder();
		for (int i = 0; i < _extensions.length; i++)
		{
			if (i > 0)
			{
				pats.append(", ");
			}
			pats.append("*.").append(_extensions[i].length() == 0 ? "*" : _extensions[i]);
		}
		if (_description == null || _description.trim().length() == 0)
		{
			return pats.toString();
		}
		if (_description.indexOf("*.") >= 0)
		{
			return _description;
		}
		return _description + " (" + pats + ")";
	}
}

/*
 * Stand-in for hec.io.FileTypesFilter, which can't be had: a FileFilter that accepts files whose
 * extension is one of the given types (without the dot, any letter case).
 */
package hec.io;

import java.io.File;
import java.io.FileFilter;
import java.util.List;
import java.util.Locale;

public class FileTypesFilter implements FileFilter
{
	private final String[] _types;

	public FileTypesFilter(String[] types)
	{
		_types = types == null ? new String[0] : types.clone();
	}

	@Override
	public boolean accept(File file)
	{
		if (file == null || file.isDirectory())
		{
			return false;
		}
		String name = file.getName().toLowerCase(Locale.ENGLISH);
		for (String type : _types)
		{
			if (name.endsWith("." + type.toLowerCase(Locale.ENGLISH)))
			{
				return true;
			}
		}
		return false;
	}

	/** Adds to files the entries of directory that filter accepts. */
	public static void populateFiles(File directory, List<File> files, FileFilter filter)
	{
		if (directory == null)
		{
			return;
		}
		File[] entries = directory.listFiles(filter);
		if (entries != null)
		{
			for (File f : entries)
			{
				files.add(f);
			}
		}
	}
}

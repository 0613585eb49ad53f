/*
 * Stand-in for hec.io.FileManagerImpl, which can't be had: the shared plain FileManager that
 * lists directories straight from the file system.
 */
package hec.io;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

public class FileManagerImpl implements FileManager
{
	private static final FileManagerImpl INSTANCE = new FileManagerImpl();

	protected FileManagerImpl()
	{
	}

	public static FileManager getFileManager()
	{
		return INSTANCE;
	}

	@Override
	public List<String> list(String directory, FilenameFilter filter, boolean recurse)
	{
		List<String> result = new ArrayList<String>();
		if (directory != null)
		{
			list(new File(directory), filter, recurse, result);
		}
		return result;
	}

	private void list(File dir, FilenameFilter filter, boolean recurse, List<String> result)
	{
		File[] entries = dir.listFiles();
		if (entries == null)
		{
			return;
		}
		for (File f : entries)
		{
			if (filter == null || filter.accept(dir, f.getName()))
			{
				result.add(f.getPath());
			}
			if (recurse && f.isDirectory())
			{
				list(f, filter, recurse, result);
			}
		}
	}
}

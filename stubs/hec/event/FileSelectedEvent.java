/*
 * Stand-in for the absent hec.event.FileSelectedEvent: says which file was chosen, and in which field.
 */
package hec.event;

import java.io.File;
import java.util.EventObject;

public class FileSelectedEvent extends EventObject
{
	private static final long serialVersionUID = 1L;
	private final File _file;

	public FileSelectedEvent(Object source, File file)
	{
		super(source);
		_file = file;
	}

	public File getFile()
	{
		return _file;
	}
}

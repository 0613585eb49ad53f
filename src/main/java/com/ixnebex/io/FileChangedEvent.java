package com.ixnebex.io;

import java.io.File;

/**
 * Use this class to notify others that a file has
 * changed.
 * 
 */
public class FileChangedEvent
{
	/**
	 * Set once in the constructor and never changed afterwards.
	 */
	private File _file;
	
	public FileChangedEvent( File file )
	{
		_file = file;
	}
	
	/**
	 * @return file associated with event;
	 */
	public File getFile()
	{
		return _file;
	}
}

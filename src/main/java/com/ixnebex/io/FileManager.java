package com.ixnebex.io;

import hec.appInterface.FileOpener;
import hec.io.Identifier;
import hec.lang.annotation.Scriptable;

import java.io.File;
import java.io.FilenameFilter;
import java.util.List;

/**
 * An interface class to reduce the number of open FileDescriptors
 * 
 * 
 */
public interface FileManager extends hec.io.FileManager, FileOpener
{
	/**
	 * Appended to the user.home property when building preference paths on the OS type that
	 * getUserPreferencesFile checks for.
	 */
	String APPLICATION_DATA = "/Application Data/";

	/**
	 * Returns the cached RmaFile for fullpath, creating missing parent directories.
	 */
	@Scriptable
	RmaFile getFile( String fullpath );

	/**
	 * When createDirIfNeeded is false, no directories are created. The file object is still
	 * returned.
	 */
	@Scriptable
	RmaFile getFile( String fullpath, boolean createDirIfNeeded );

	@Scriptable
	boolean fileExists( String path );

	@Scriptable
	boolean copyFile( RmaFile src, RmaFile dest );

	/**
	 * Copies the contents of srcDirname, skipping entries that excludeFilter accepts. Returns true
	 * only if every non-excluded entry was copied.
	 */
	@Scriptable
	boolean copyDirectory( String srcDirname, String destDirname, FilenameFilter excludeFilter, CopyDirProgressCallback callback );

	@Scriptable
	List<String> list( String directory, FilenameFilter filter );
	/**
	 * List files within a subdirectory.
	 *
	 * @param directory String to list
	 * @param filter Filename filter
	 * @param recurse should we return list of all files from sub directories of dir and add sub files to this array
	 * @return List files found
	 */
	@Override
	@Scriptable
	List<String> list( String directory, FilenameFilter filter, boolean recurse );

	@Scriptable
	boolean createDirectory( String dirName );

	/**
	 * get a relative files in a user's application data/... directory
	 * @param relativePath String
	 * @return RmaFile or null if error occurred
	 */
	@Scriptable
	RmaFile getUserPreferencesFile( String relativePath );

	@Scriptable
	void addFileListener( RmaFile file, FileListener listener );

	@Scriptable
	void removeFileListener( RmaFile file, FileListener listener );

	@Scriptable
	void updateFileTime( RmaFile file, long lastModified );

	@Scriptable
	public boolean deleteDirectory( File path );

	/**
	 * Counts both files and directories, at every depth.
	 */
	@Scriptable
	int getFileCount( String dirToCount );
	
	/**
	 * Returns Identifiers for the matching paths. Subdirectories are descended only when recurse
	 * is true.
	 */
	List<Identifier> getFileList(String path, String filter, boolean recurse);
}

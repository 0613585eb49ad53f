package com.ixnebex.io;

import hec.io.FileLock;
import hec.io.Identifier;
import hec.lang.Logger;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.swing.filechooser.FileSystemView;

import rma.util.RMAFilenameFilter;
import rma.util.RMAIO;
import rma.util.SoftHashMap;

/**
 * FileManagerImpl.
 * <br>Replace any place in code that calls RmaFile() constructor with
 * a this file managers {@link FileManagerImpl#getFile( String )} method.
 * This way we
 * open a minimal amount of files.
 */
public class FileManagerImpl implements FileManager
{
	/**
	 * Single shared instance. The constructor is private, so getFileManager is the only way to
	 * obtain one.
	 */
	private static FileManager _fileManager = new FileManagerImpl();
	private FileMonitor _fileMonitor;
	/**
	 * Keyed by absolute path. Because it is a soft map, entries can be dropped under memory
	 * pressure, and a later call then builds a fresh RmaFile.
	 */
	private Map _files = new SoftHashMap();

	private FileManagerImpl()
	{
	}

	public static FileManager getFileManager()
	{
		return _fileManager;
	}

	@Override
	public RmaFile getFile( String path )
	{
		return getFile( path, true );
	}

	@Override
	public RmaFile getFile( String path, boolean createDirIfNeeded )
	{
		// Null and empty paths return null before any directory work is done.
		if( path == null || path.length() == 0 )
		{
			return null;
		}

		if( Logger.canDebug( "FileManager" ) )
		{
			System.out.println( "getFile:" + path );
		}

		// Normalizing means "a/b" and "./a/b" both resolve to the same cache key.
		path = normalizePath( path );
		RmaFile file = ( RmaFile ) _files.get( path );
		if( file == null )
		{
			file = new RmaFile( path );
			_files.put( path, file );
		}

		// Creates only the parent directories, never the file itself. mkdirs failures are ignored.
		if( createDirIfNeeded && !file.exists() )
		{
			File f = file.getParentFile();
			if( f != null )
			{
				f.mkdirs();
			}
		}

		return file;
	}

	private String normalizePath( String path )
	{
		File f = new File( path );
		return f.getAbsolutePath();
	}

	@Override
	public boolean fileExists( String path )
	{
		if( path == null || path.length() == 0 )
		{
			return false;
		}

		File f = new File( path );
		return f.exists();
	}

	@Override
	public boolean copyFile( RmaFile src, RmaFile dest )
	{
		return copyFile( ( File ) src, ( File ) dest );
	}

	protected boolean copyFile( File src, File dest )
	{
		return CopyFile.copy( src, dest );
	}

	/**
	 * Copy a directory to new directory recursively, only copies the contents of
	 * srcDirname, not srcDirname itself.  The excludeFilter object can be used to
	 * prevent specific files from being copied; in those circumstances this method
	 * returns true if everything but the excluded files was copied.
	 *
	 * @param srcDirname String directory to be copied from
	 * @param destDirname String directory to be copied to
	 * @param excludeFilter FilenameFilter accepting the files to exclude from copy
	 * @param callback used to notify calling routine that a file has been copied
	 * @return boolean true if succesfull otherwise false
	 */
	@Override
	public boolean copyDirectory( String srcDirname, String destDirname, FilenameFilter excludeFilter, CopyDirProgressCallback callback )
	{
		// One-element arrays let the recursive calls share running totals.
		int[] copyCnt = new int[ 1 ];
		copyCnt[ 0 ] = 0;
		int[] shouldCopyCnt = new int[ 1 ];
		shouldCopyCnt[ 0 ] = 0;
		boolean copied = copyDirectory( srcDirname, destDirname, callback, copyCnt, shouldCopyCnt, excludeFilter );
		if( callback != null )
		{
			callback.copyFinished( copyCnt[ 0 ] );
		}

		System.out.println( "copyDirectory:copied " + copyCnt[ 0 ] + " from " + srcDirname + " should have copied " + shouldCopyCnt[ 0 ] );
		// A cancel or a failed copy leaves copyCnt below shouldCopyCnt, so the result is false.
		// The tally counts directories as well as files.
		return copied && shouldCopyCnt[ 0 ] == copyCnt[ 0 ];
	}

	/**
	 * Copy a directory to new directory recursively
	 *
	 * @param srcDirname String directory to be copied
	 * @param destDirname  String directory to be copied to
	 * @return boolean true if succesfull otherwise false
	 */
	private boolean copyDirectory( String srcDirname, String destDirname, CopyDirProgressCallback callback,
	                               int[] copyCnt, int[] shouldCopyCnt, FilenameFilter excludeFilter )
	{
		// Compares the raw strings first, then the File objects. Copying a directory onto itself
		// is refused.
		if( srcDirname.equals( destDirname ) )
		{
			return false;
		}

		File srcDir = new File( srcDirname );
		File destDir = new File( destDirname );
		if( srcDir.equals( destDir ) )
		{
			System.out.println( "copyDirectory:src and dest are the same" );
			return false;
		}

		if( !srcDir.isDirectory() )
		{
			System.out.println( "copyDirectory: " + srcDirname + " is not a directory" );
			return false;
		}

		System.out.println( "copyDirectory:src=" + srcDir.getPath() + " dest=" + destDir.getPath() );
		File[] srcFiles = srcDir.listFiles();
		// listFiles returns null on an I/O error as well as for an unreadable directory. Both
		// cases are treated as a failure.
		if( srcFiles == null )
		{
			System.out.println( "copyDirectory: src dir " + srcDir.getAbsolutePath() + " could not be listed" );
			return false;
		}

		for( int i = 0; i < srcFiles.length; i++ )
		{
			String fileName = srcFiles[ i ].getName();
			String destFile = destDir + RmaFile.separator + fileName;
			if( excludeFilter != null )
			{
				// The filter is handed the destination directory, not the source directory.
				if( excludeFilter.accept( destDir, fileName ) )
				{
					//do not copy this file and go on to next
					continue;
				}
			}
			RmaFile newDest = new RmaFile( destFile );
			// Counted before the copy is attempted, so a failed copy shows up as a mismatch in the
			// totals.
			shouldCopyCnt[ 0 ]++;
			if( srcFiles[ i ].isDirectory() )
			{
				if( !newDest.exists() )
				{
					// If mkdirs fails, neither the directory nor anything under it is counted as
					// copied.
					if( newDest.mkdirs() )
					{
						copyCnt[ 0 ]++;
						if( !copyDirectory( srcFiles[ i ].getPath(), destFile, callback, copyCnt, shouldCopyCnt, excludeFilter ) )
						{
							return false;
						}
					}
				}
				else //already exists
				{
					copyCnt[ 0 ]++;
					if( !copyDirectory( srcFiles[ i ].getPath(), destFile, callback, copyCnt, shouldCopyCnt, excludeFilter ) )
					{
						return false;
					}
				}
			}
			else
			{
				if( !copyFile( srcFiles[ i ], newDest ) )
				{
					System.out.println( "copyDirectory:failed to copy " + srcFiles[ i ] + " to " + newDest );
				}
				else
				{
					copyCnt[ 0 ]++;
					if( callback != null )
					{
						// Notifies on the first copy and then every getNotifyCount copies. A
						// notify count of zero would throw here. Cancellation is checked only at
						// those notify points.
						if( ( copyCnt[ 0 ] % callback.getNotifyCount() == 0 ) || ( copyCnt[ 0 ] == 1 ) )
						{
							callback.fileCopied( copyCnt[ 0 ] );
							if( callback.copyCanceled() )
							{
								System.out.println( "copyDirectory:copy canceled;" );
								// Returns false from this level, and each parent level stops as
								// well.
								return false;
							}
						}
					}
				}
			}
		}

		return true;
	}

	/**
	 * Count the number of files under this directory.
	 *
	 * @param dirToCount String
	 * @return int number of files
	 */
	@Override
	public int getFileCount( String dirToCount )
	{
		File dir = new File( dirToCount );
		int count = 0;

		if( dir.exists() && dir.isDirectory() )
		{
			File[] srcFiles = dir.listFiles();
			if( srcFiles == null )
			{
				return count;
			}

			for( int i = 0; i < srcFiles.length; i++ )
			{
				// Directories count as one entry plus everything inside them. For example, a
				// directory holding 2 files gives 3.
				count++;
				if( srcFiles[ i ].isDirectory() )
				{
					count += getFileCount( srcFiles[ i ].getPath() );
				}
			}

			return count;
		}

		return count;
	}

	/**
	 * Lists the files in a directory with a specified filter. If the filter
	 * prevents the file from being displayed, then that file is not included.
	 * This does not search subdirectories for files.
	 *
	 * @param directory Directory
	 * @param filter  FilenameFilter
	 * @return List of containing File's
	 */
	@Override
	public List<String> list( String directory, FilenameFilter filter )
	{
		return list( directory, filter, false );
	}

	/**
	 * Lists the files in a directory with a specified filter. If the filter
	 * prevents the file from being displayed, then that file is not included.
	 * Subdirectories are searched for files only if recurse is true.
	 *
	 * @param directory Directory
	 * @param filter  FilenameFilter
	 * @param recurse boolean search subdirectories
	 * @return List of containing File's
	 */
	@Override
	public List<String> list( String directory, FilenameFilter filter, boolean recurse )
	{
		List<String> l = new ArrayList<String>();
		if( directory == null )
		{
			return l;
		}

		File f = new File( directory );
		if( !f.exists() )
		{
			return l;
		}

		if( recurse )
		{
			// In recursive mode the filter applies only to files. Every subdirectory is descended
			// regardless of the filter.
			String[] filenames = f.list();
			if( filenames != null )
			{
				for( int i = 0; i < filenames.length; i++ )
				{
					File sub = new File( directory, filenames[ i ] );
					if( sub.isDirectory() )
					{
						List<String> subfiles = list( sub.getAbsolutePath(), filter, recurse );
						l.addAll( subfiles );
					}
					else if( filter == null || filter.accept( sub.getParentFile(), sub.getName() ) )
					{
						l.add( sub.getAbsolutePath() );
					}
				}
			}
		}
		else
		{
			// In non-recursive mode the filter also applies to directories, and any directory it
			// accepts is returned.
			File[] files = f.listFiles( filter );
			if( files != null )
			{
				for( int i = 0; i < files.length; i++ )
				{
					// always return full path
					l.add( files[ i ].getAbsolutePath() );
				}
			}
		}

		return l;
	}

	@Override
	public boolean createDirectory( String dirName )
	{
		if( dirName == null || dirName.length() == 0 )
		{
			return false;
		}

		File f = new File( dirName );
		if( f.exists() && f.isDirectory() )
		{
			return true;
		}

		return f.mkdirs();
	}

	/**
	 * Get a user preference file relative to the user's
	 * application data directory or home directory.
	 * @param relativePath String
	 * @return RmaFile object representing the user preferences
	 */
	@Override
	public RmaFile getUserPreferencesFile( String relativePath )
	{
		if( relativePath == null )
		{
			return null;
		}

		String fullpath;
		// OS type 0 uses the application data subfolder under user.home. Any other type puts the
		// file directly under user.home.
		if( RMAIO.getOSType() == 0 )
		{
			//use system application data directory
			fullpath = System.getProperty( "user.home" ) + APPLICATION_DATA + relativePath;
		}
		else //use home directory
		{
			fullpath = System.getProperty( "user.home" ) + RmaFile.separator + relativePath;
		}

		// getFile also creates any missing parent folders for the preference file.
		RmaFile file = getFile( fullpath );

		return file;
	}

	/**
	 * Adds a file listener to the file specified. The file is monitored
	 * by a FileMonitor which checks every 5 seconds.
	 */
	@Override
	public void addFileListener( RmaFile file,
	                             FileListener listener )
	{
		if( file == null || listener == null )
		{
			return;
		}

		synchronized( this )
		{
			if( _fileMonitor == null )
			{
				// Created lazily on the first listener, with a 5000 ms polling interval. The lock
				// prevents two monitors from being created.
				_fileMonitor = new FileMonitor( 5000L );
			}
			_fileMonitor.addFile( file, listener );
		}
	}

	/**
	 * Removes the file listener from the FileMonitor.
	 * @param file RmaFile being monitored
	 * @param listener FileListener to remove
	 */
	@Override
	public void removeFileListener( RmaFile file,
	                                FileListener listener )
	{
		// Reads _fileMonitor without the lock that addFileListener uses.
		if( _fileMonitor == null )
		{
			return;
		}
		_fileMonitor.removeListener( file, listener );
	}

	/**
	 * @param file RmaFile to be updated
	 * @param lastModified time associated with last file modification
	 */
	@Override
	public void updateFileTime( RmaFile file, long lastModified )
	{
		if( _fileMonitor == null )
		{
			return;
		}
		_fileMonitor.updateLastModified( file, lastModified );
	}

	@Override
	public boolean deleteDirectory( File path )
	{
		// Deletes children first, because a directory must be empty before delete succeeds.
		// Failures on children are not reported. They only make the final delete return false.
		if( path.exists() )
		{
			File[] files = path.listFiles();
			if( files != null )
			{
				for( int i = 0; i < files.length; i++ )
				{
					if( files[ i ].isDirectory() )
					{
						deleteDirectory( files[ i ] );
					}
					else
					{
						files[ i ].delete();
					}
				}
			}
		}
		return ( path.delete() );
	}

	/**
	 * use to open a file, doesn't cause a lock,
	 * but will cause the identifier to populate itself
	 * with the file.
	 *
	 * @param fileToOpenId Identifier
	 * @param useCache boolean
	 * @return Identifier or null if the file doesn't exist
	 */
	public Identifier openFile( Identifier fileToOpenId, boolean useCache )
	{
		String path = fileToOpenId.getPath();
		// Parent directories are not created when merely opening a file.
		RmaFile file = getFile( path, false );
		if( file == null || !file.exists() )
		{
			return null;
		}

		fileToOpenId.setIsDirectory( file.isDirectory() );
		fileToOpenId.setFile( file );
		return fileToOpenId;
	}

	/**
	 * @param fileToCreateId Identifier of what file location to create
	 * @return null if file already exists, otherwise fileToCreateId
	 */
	public Identifier createFile( Identifier fileToCreateId )
	{
		String path = fileToCreateId.getPath();

		RmaFile file = getFile( path );
		// The file is not created here. The caller only receives the identifier bound to the
		// cached RmaFile.
		if( file.exists() )
		{
			return null;
		}

		fileToCreateId.setIsDirectory( file.isDirectory() );
		fileToCreateId.setFile( file );
		return fileToCreateId;
	}

	public boolean lockFile( Identifier id, FileLock flock )
	{
		String path = id.getPath();
		RmaFile file = getFile( path );
		// Locking goes through the cached RmaFile, so every caller using the same path shares one
		// lock state.
		return file.lockFile( flock );
	}

	public boolean unlockFile( Identifier id, FileLock flock )
	{
		String path = id.getPath();
		RmaFile file = getFile( path );
		return file.unlockFile( flock );
	}

	/**
	 * return all the files regardless if they are a directory or a file. NB:
	 * this method can be resource instensive
	 * as each file is tested.
	 *
	 * @param dirName String representing directory
	 * @param filter String containing extension appropriates to filter on
	 * @return List containing paths of Files found
	 */
	public List<String> getFileList( String dirName, String filter )
	{
		RMAFilenameFilter filefilter = null;
		if( filter != null )
		{
			// The filter string is passed through as the single RMAFilenameFilter pattern.
			filefilter = new RMAFilenameFilter( new String[]{ filter } );
		}
		//never recurse
		List<String> list = list( dirName, filefilter );
		return list;
	}

	/**
	 * return all the files regardless if they are a directory or a file. NB:
	 * this method can be resource instensive
	 * as each file is tested.
	 *
	 * @param path String representing directory
	 * @param filter String containing extension appropriates to filter on
	 * @param recurse should sub directories be searched
	 * @return List containing Identifiers for Files found
	 */
	@Override
	public List<Identifier> getFileList( String path, String filter, boolean recurse )
	{
		RMAFilenameFilter filefilter = null;
		if( filter != null )
		{
			filefilter = new RMAFilenameFilter( new String[]{ filter } );
		}

		List<String> list = list( path, filefilter, recurse );
		List<Identifier> idList = convertToIdentifierList( list );
		return idList;
	}

	private java.util.List<Identifier> convertToIdentifierList( java.util.List<String> list )
	{
		List<Identifier> idList = new ArrayList<Identifier>();

		int size = list.size();
		for( int ii = 0; ii < size; ii++ )
		{
			String path = list.get( ii );
			// Each identifier is tied to its File and named by the last path element.
			Identifier id = new Identifier( path );
			File file = new File( path );
			id.initToFile( file );
			id.setName( file.getName() );
			idList.add( id );
		}
		return idList;
	}

	/**
	 * Get the file system roots
	 *
	 * @return List of root Files
	 */
	public List getDriveList()
	{
		// Returns the roots that FileSystemView reports, which can differ from File.listRoots.
		File roots[] = FileSystemView.getFileSystemView().getRoots();
		return Arrays.asList( roots );
	}
}

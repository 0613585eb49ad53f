/*
 * Manages a lock file named after a base file with ".lck" appended and obtained from the file
 * manager. Either of two lock requests can be taken on it through RmaFile.lockFile, and unlockFile
 * releases it. A successful lock is kept in _lockFile, which isLocked reports and unlockFile
 * releases and deletes. Both lock methods create the file if it is missing and mark it for
 * deletion on exit.
 */
package com.ixnebex.io;

import hec.io.FileLock;
import hec.lang.Logger;

import java.io.IOException;

public class LockFile
{
	private RmaFile _baseFile;
	private RmaFile _lockFile;

	public LockFile(RmaFile baseFile)
	{
		_baseFile = baseFile;
	}

	/**
	 * Once locked, the stored handle is returned; before that, a new handle is built from the base
	 * path on each call, e.g. /data/a.lib gives /data/a.lib.lck.
	 */
	public RmaFile getLockFile()
	{
		if (_lockFile != null)
		{
			return _lockFile;
		}
		RmaFile baseFile = getBaseFile();
		if (baseFile == null)
		{
			return null;
		}

		String lockFile = baseFile.getAbsolutePath();
		lockFile += ".lck";
		RmaFile file = FileManagerImpl.getFileManager().getFile(lockFile);
		return file;
	}

	/**
	 * Makes a single attempt and returns false if the file cannot be created or the lock is
	 * refused; retrying is left to callers.
	 */
	public boolean writeLockFile()
	{
		RmaFile file = getLockFile();
		if (file == null)
		{
			return false;
		}

		if (Logger.canDebug("fileLocking"))
		{
			System.out.println("writeLockFile:attempting to lock " + 
					file.getAbsolutePath());
		}
		if (!file.exists())
		{
			try
			{
				file.createNewFile();
			}
			catch (IOException e)
			{
				System.out.println("writeLockFile:IOException creating " + 
						file.getAbsolutePath() + 
						" Error:" + e);
				return false;
			}
		}
		file.setWriteToTmp(false);
		FileLock flock = new FileLock(System.getProperty("user.name"), 
			4);
		file.deleteOnExit();

		if (file.lockFile(flock))
		{
			if (Logger.canDebug("fileLocking"))
			{
				System.out.println("writeLockFile:locked " + file.getAbsolutePath());
			}
			_lockFile = file;
			return true;
		}
		return false;
	}

	/**
	 * Follows the same steps as writeLockFile but passes a different value to FileLock and prints
	 * nothing on success.
	 */
	public boolean readLockFile()
	{
		RmaFile file = getLockFile();
		if (file == null)
		{
			return false;
		}
		if (Logger.canDebug("fileLocking"))
		{
			System.out.println("readLockFile:locking " + file.getAbsolutePath());
		}
		if (!file.exists())
		{
			try
			{
				file.createNewFile();
			}
			catch (IOException e)
			{
				System.out.println("readLockFile:IOException creating " + 
						file.getAbsolutePath() + 
						" Error:" + e);
				return false;
			}
		}
		file.setWriteToTmp(false);
		FileLock flock = new FileLock(System.getProperty("user.name"), 
			3);
		file.deleteOnExit();

		if (file.lockFile(flock))
		{
			_lockFile = file;
			return true;
		}
		return false;
	}

	/**
	 * Returns true once unlocked, even if the delete fails. If the unlock itself fails, the handle
	 * is kept and false is returned. An exception while deleting clears the handle but still
	 * returns false.
	 */
	public boolean unlockFile()
	{
		if (_lockFile != null)
		{
			if (Logger.canDebug("fileLocking"))
			{
				System.out.println("unlockFile:unlocking " + _lockFile.getAbsolutePath());
			}
			FileLock flock = new FileLock(System.getProperty("user.name"), 
				2);
			if (!_lockFile.unlockFile(flock))
			{
				System.out.println("unlockFile:failed to unlock " + _lockFile.getAbsolutePath());
			}
			else
			{
				try
				{
					boolean deleteSuccess = _lockFile.delete();
					if(deleteSuccess)
					{
						return true;
					}
					else
					{
						System.out.println("unlockFile:failed to delete file "+_lockFile.getAbsolutePath());
						return true;
					}
				}
				catch (Exception e)
				{
					System.out.println("unlockFile:exception deleting file" + e);
				}
				finally
				{
					// Runs on both the delete and exception paths, so isLocked becomes false after
					// any successful unlock.
					_lockFile = null;
				}
			}
		}
		return false;
	}

	public boolean isLocked()
	{
		return _lockFile != null;
	}

	public RmaFile getBaseFile()
	{
		return _baseFile;
	}
}

package com.ixnebex.io;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;

/**
 * Reference-counts one FileLock and its RandomAccessFile, so that several holders can share a
 * single OS lock. The lock is released, and its channel closed, only when the count reaches zero.
 */
public class FileLockHolder
{
	protected RandomAccessFile _file;
	protected FileLock _lock;
	protected int _lockCnt;

	public FileLockHolder( FileLock lock, RandomAccessFile file )
	{
		_lock = lock;
		_file = file;
		// The count starts at 1 for a valid lock and at 0 for an already-invalid one.
		if( _lock.isValid() )
		{
			_lockCnt++;
		}
	}

	public RandomAccessFile getFile()
	{
		return _file;
	}

	public int getLockCount()
	{
		return _lockCnt;
	}

	public FileLock getFileLock()
	{
		return _lock;
	}

	public void incrementLockCount()
	{
		_lockCnt++;
	}

	/**
	 * decrement lock count, clear lock if count == 0
	 * @return boolean true if lock was
	 *  cleared from file and it is not valid.
	 */
	public boolean decrementLockCount()
	{
		_lockCnt--;
		// Only the exact step from 1 to 0 unlocks. A further decrement goes negative and returns
		// false without unlocking again.
		if( _lockCnt == 0 )
		{
			return unlock();
		}

		return false;
	}

	/**
	 * unlock this file and close its channel, but only if the lock
	 * counter is no longer positive
	 *
	 * @return true if lock was cleared from file and it is not valid.
	 */
	protected boolean unlock()
	{
		if( _lockCnt > 0 )
		{
			return false;
		}

		try
		{
			_lock.release();
			// Closing the channel also ends the file access that the lock was taken on.
			_lock.channel().close();
			return !_lock.isValid();
		}
		catch( IOException e )
		{
			System.out.println( "unlock:IOException occurred " + e );
		}

		return false;
	}

	/**
	 * Tell if this lock is a valid lock
	 * @return if valid
	 */
	public boolean isValid()
	{
		return _lock.isValid();
	}

	/**
	 * Tell if was able to clear lock from file
	 * @return if lock was cleared from file AND lock is not valid.
	 */
	public boolean clearLock()
	{
		// Forces a release no matter how many holders remain.
		_lockCnt = 0;
		return unlock();
	}
}

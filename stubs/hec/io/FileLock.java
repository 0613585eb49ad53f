/*
 * Stand-in for hec.io.FileLock, which can't be had: a file-lock request naming who asks and the
 * kind of lock (the project uses 4 for an exclusive write lock, 3 for a read lock and 1, 2 and 5
 * when unlocking).
 */
package hec.io;

public class FileLock
{
	private final String _owner;
	private final int _lockType;

	public FileLock(String owner, int lockType)
	{
		_owner = owner;
		_lockType = lockType;
	}

	public int getLockType()
	{
		return _lockType;
	}

	@Override
	public String toString()
	{
		return "FileLock[" + _owner + "," + _lockType + "]";
	}
}

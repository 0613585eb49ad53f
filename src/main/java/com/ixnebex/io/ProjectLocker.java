/*
 * Contract for locking a project and querying its lock file and state.
 */
package com.ixnebex.io;

public interface ProjectLocker
{
	public boolean lockFile();
	public boolean unlockFile();
	public RmaFile getLockFile();
	public boolean isLocked();
}

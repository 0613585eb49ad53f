/*
 * Implements ProjectLocker by delegating to a LockFile built from the project's file at
 * construction. lockFile calls writeLockFile.
 */
package com.ixnebex.model;

import com.ixnebex.io.LockFile;
import com.ixnebex.io.ProjectLocker;
import com.ixnebex.io.RmaFile;

public class LockingProjectLocker implements ProjectLocker {
	private Project _project;
	private LockFile _lockFile;
	
	public LockingProjectLocker(Project project) {
		_project = project;
		_lockFile = new LockFile(_project.getProjectFile());
	}
	
	public RmaFile getLockFile() {
		return _lockFile.getLockFile();
	}
	
	public boolean isLocked() {
		// No LockFile counts as unlocked.
		if (_lockFile == null) {
			return false;
		}
		return _lockFile.isLocked();
	}
	
	public boolean unlockFile() {
		return _lockFile.unlockFile();
	}
	
	public boolean lockFile() {
		return _lockFile.writeLockFile();
	}
}

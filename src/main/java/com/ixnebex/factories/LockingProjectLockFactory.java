/*
 * Locker factory that wraps each project in a new LockingProjectLocker and reports through
 * useFileLocking that file locking is used.
 */
package com.ixnebex.factories;

import com.ixnebex.io.ProjectLocker;
import com.ixnebex.model.LockingProjectLocker;
import com.ixnebex.model.Project;

public class 
LockingProjectLockFactory 
implements ProjectLockerFactory {

    public LockingProjectLockFactory() {
    }

	public ProjectLocker createProjectLocker(Project project) {
		return new LockingProjectLocker(project);
	}

	public boolean useFileLocking() {
		return true;
	}

}

/*
 * Locker factory that wraps each project in a new DefaultProjectLocker and reports through
 * useFileLocking that file locking is not used.
 */
package com.ixnebex.factories;

import com.ixnebex.io.ProjectLocker;
import com.ixnebex.model.DefaultProjectLocker;
import com.ixnebex.model.Project;

public class 
DefaultProjectLockerFactory 
implements ProjectLockerFactory {

    public DefaultProjectLockerFactory() {
    }

	public ProjectLocker createProjectLocker(Project project) {
		return new DefaultProjectLocker(project);
	}


	public boolean useFileLocking() {
		return false;
	}

}

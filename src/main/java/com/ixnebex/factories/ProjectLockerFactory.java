package com.ixnebex.factories;

import com.ixnebex.io.ProjectLocker;
import com.ixnebex.model.Project;

/**
 * interface for creating ProjectLockers
 */
public interface ProjectLockerFactory
{
/** 
 * Create a locker used to lock a Project
 * @return A new ProjectLocker
 */
public ProjectLocker createProjectLocker(Project project);
	
/** 
 * Determine if file locking is done
 * @return true if file locking is done and false if it isn't
 */
public boolean useFileLocking();
}

package com.ixnebex.factories;

import com.ixnebex.io.ProjectLocker;
import com.ixnebex.model.Project;

/**
 * Factory used to create file locking classes for a project.
 */
public class ProjectLockFactory
{
	/**
	 * Never null: setProjectLockerFactory falls back to the default factory, so the static calls
	 * below need no null check.
	 */
	private static ProjectLockerFactory _factory = new DefaultProjectLockerFactory();
/** 
 * Constructor is private
 */
private ProjectLockFactory()
{
}
/** 
 * Creates and returns a ProjectLocker
 * @param project Project to be locked
 * @return A new ProjectLocker
 */
public static ProjectLocker createProjectLocker(Project project)
{
	return _factory.createProjectLocker(project);
}
/** 
 * Set the static ProjectLockerFactory used to create project lockers.
 * Specifies a new factory to return ProjectLockers. A null factory restores the default one.
 * @param factory ProjectLockerFactory to set
 */
public static void setProjectLockerFactory(ProjectLockerFactory factory)
{
	// Assigned first and then replaced when null, so _factory can hold null only briefly.
	_factory = factory;
	if (_factory == null)
		_factory = new DefaultProjectLockerFactory();
}
/** 
 * Determine if file locking is done
 * @return true if file locking is done and false if it isn't
 */
public static boolean useFileLocking()
{
	return _factory.useFileLocking();
}
}

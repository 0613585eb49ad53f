/*
 * Gives empty implementations of every callback in the project, project lock and project map
 * listener interfaces. A subclass can register for all three kinds of notification and override
 * only the methods it needs. Any callback it leaves alone does nothing.
 */
package com.ixnebex.event;

import com.ixnebex.model.Project;

import hec.map.MapObject;

public class ProjectAdapter implements ProjectListener, ProjectLockListener, ProjectMapListener
{

	@Override
	public void childProjectClosed(ProjectEvent evt)
	{
	}

	@Override
	public void childProjectOpened(ProjectEvent evt)
	{
	}

	@Override
	public void projectClosed(ProjectEvent evt)
	{
	}

	@Override
	public void projectLoaded(ProjectEvent evt)
	{
	}

	@Override
	public void projectOpened(ProjectEvent evt)
	{
	}

	@Override
	public void projectSaved(ProjectEvent evt)
	{
	}

	@Override
	public void projectLocked(Project project)
	{
	}

	@Override
	public void projectUnlocked(Project project)
	{
	}

	@Override
	public void mapAdded(Project project, MapObject map)
	{
	}

	@Override
	public void mapRemoved(Project project, MapObject map)
	{
	}
}

/*
 * Carries the project an event concerns and an integer event type, both set only in the
 * constructor.
 */
package com.ixnebex.event;

import com.ixnebex.model.Project;

public class ProjectEvent
{
	private Project _project;
	private int _type;

	public ProjectEvent(Project project, int type)
	{
		_project = project;
		_type = type;
	}

	public Project getProject()
	{
		return _project;
	}

	public int getType()
	{
		return _type;
	}
}

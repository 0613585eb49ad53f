/*
 * Event carrying a type code; the constants give 0 for a project opening and 1 for a project
 * closing.
 */
package com.ixnebex.event;

import com.ixnebex.model.Project;

public class VetoableProjectEvent
{
	public static final int PROJECT_OPENING = 0;
	public static final int PROJECT_CLOSING = 1;

	private int _type;

	public VetoableProjectEvent(Project project, int type)
	{
		_type = type;
	}

	public int getType()
	{
		return _type;
	}
}

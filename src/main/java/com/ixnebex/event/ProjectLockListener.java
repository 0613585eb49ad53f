/*
 * Callbacks told when a project becomes locked or unlocked.
 */
package com.ixnebex.event;

import com.ixnebex.model.Project;

import java.util.EventListener;

public interface ProjectLockListener extends EventListener
{
	void projectLocked(Project project);

	void projectUnlocked(Project project);
}

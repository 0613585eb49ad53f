/*
 * Callbacks for a project being opened, closed, loaded or saved, and for child projects opening or
 * closing.
 */
package com.ixnebex.event;

import java.util.EventListener;

public interface ProjectListener extends EventListener
{
	void projectOpened(ProjectEvent evt);

	void projectClosed(ProjectEvent evt);

	void projectLoaded(ProjectEvent evt);

	void projectSaved(ProjectEvent evt);

	void childProjectOpened(ProjectEvent evt);

	void childProjectClosed(ProjectEvent evt);
}

/*
 * Callbacks for a map object being added to or removed from a project.
 */
package com.ixnebex.event;

import com.ixnebex.model.Project;

import hec.map.MapObject;

import java.util.EventListener;

public interface ProjectMapListener extends EventListener
{
	void mapAdded(Project project, MapObject map);

	void mapRemoved(Project project, MapObject map);
}

/*
 * Callbacks for a ManagerProxy being added or deleted, plus an accessor returning the listener's
 * manager Class.
 */
package com.ixnebex.event;

import com.ixnebex.model.ManagerProxy;

import java.util.EventListener;

public interface ProjectManagerListener extends EventListener
{
	public void managerAdded(ManagerProxy manager);

	public void managerDeleted(ManagerProxy manager);
	
	public Class getManagerClass();
}

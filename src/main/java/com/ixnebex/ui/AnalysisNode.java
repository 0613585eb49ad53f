/*
 * A tree node that is given a manager proxy and returns its manager.
 */
package com.ixnebex.ui;

import com.ixnebex.model.Manager;
import com.ixnebex.model.ManagerProxy;

public interface AnalysisNode
{
	public void setManagerProxy(ManagerProxy proxy);
	public Manager getManager();
}

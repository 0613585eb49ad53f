/*
 * Listener asked to check a vetoable project event, which it refuses by throwing
 * ProjectVetoException.
 */
package com.ixnebex.event;

import java.util.EventListener;

public interface VetoableProjectListener extends EventListener
{
	void checkProjectEvent(VetoableProjectEvent evt) throws
		ProjectVetoException;
}

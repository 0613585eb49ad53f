/*
 * Listener told through one callback that the browser is shutting down.
 */
package com.ixnebex.event;

import java.util.EventListener;

public interface BrowserListener extends EventListener
{
	void shuttingDown();
}

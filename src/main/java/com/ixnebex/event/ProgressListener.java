/*
 * Listener notified when the selector window has been closed.
 */
package com.ixnebex.event;

import java.util.EventListener;

public interface ProgressListener extends EventListener
{
	void selectorWindowClosed();
}

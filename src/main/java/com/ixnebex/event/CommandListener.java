/*
 * Callbacks reporting that a command or redo entry was added, with its type and size.
 */
package com.ixnebex.event;

public interface CommandListener
{
	void commandAdded(int type, int size);
	void redoAdded(int type, int size);
}

/*
 * Callbacks for layouts that are deleted, created or renamed, identified by name.
 */
package com.ixnebex.event;

public interface LayoutManagerListener
{
	void layoutDeleted(String layout);

	void layoutCreated(String layout);

	void layoutRenamed(String oldName, String newName);
}

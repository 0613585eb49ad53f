package com.ixnebex.io;

/**
 * Notify the listener that a file has been changed.
 * 
 */
public interface FileChangedListener
{
	/**
	 * Notify the listener, that a file was changed.
	 * NOTE: if a lot of files are notifying this listener,
	 * then this method should be used only to update a cache
	 * and not do any heavy processing, which can be done
	 * at a later time by querying for new data.
	 *
	 * @param e FileChangedEvent
	 */
	void fileChanged( FileChangedEvent e );
}

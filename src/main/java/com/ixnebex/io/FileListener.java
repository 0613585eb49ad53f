package com.ixnebex.io;

import java.io.File;

/**
 * Takes a bare File. FileChangedListener receives the same notice wrapped in a FileChangedEvent.
 */
public interface FileListener
{
	/**
	 * Notify the listener, that a file was changed.
	 * NOTE: if a lot of files are notifying this listener,
	 * then this method should be used only to update a cache
	 * and not do any heavy processing, which can be done
	 * at a later time by querying for new data.
	 *
	 * @param f File
	 */
	void fileChanged( File f );

}

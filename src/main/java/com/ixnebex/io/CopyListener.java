package com.ixnebex.io;

/**
 * A listener to get notified when a file copy is finished.
 *
 */
public interface CopyListener {
	/**
	 * This method is called when a copy it finished.
	 * @param totalCopied the total number of files copied.
	 */
	void copyFinished(int totalCopied); 

}

package com.ixnebex.io;

import java.io.Serializable;

/**
 * This interface defines the listener that will receive call backs when a copy is finished, canceled or for every 
 * n files copied.
 *
 */
public interface CopyDirProgressCallback extends CopyListener, Serializable {
	/**
	 * Get the number of files to copy before calling fileCopied().
	 * @return the number of files copied between notifications.
	 */
	public int getNotifyCount();

	/**
	 * This method is called every n files copied where n is the notifyCount.
	 * Use this method to update a progressMonitor or slider.
	 * @param copyCnt the number of files copied so far.
	 */
	public void fileCopied(int copyCnt);
	
	/**
	 * Check whether the copy has been canceled by a user. 
	 * @return true if the copy has been canceled.
	 */
	public boolean copyCanceled();
}

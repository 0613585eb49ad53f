package com.ixnebex.model;

/**
 * Interface to support multi realization computes (ensemble mode).
 */
public interface ComputeProgressListener2 extends ComputeProgressListener
{
	/** Used in ensemble compute mode to signal the calling progress handler that a 
	 * new realization has begun.  
	 * @param position The realization initiation position. 
	 */
	public void setRealizationPosition( int position);
	
	/** Clears the message text ui */
	public void clearMessageText();

	/** Starts new compute log file.  Use with care. */
	public void newLogFile();
}

package com.ixnebex.model;

/**
 * Receives compute progress notifications.
 */
public interface ComputeProgressListener extends ComputeCompleteListener
{
    /**
     * Sets the status text.
     * @param msg The message to be set.
     */
    void setStatusMessage(String msg);
        
    /**
     * Sets the progress bar part.
     * @param computePosition The new progress bar value.
     */
    void setModelPosition( int computePosition);
    
    /**
     * Adds a text message to the compute messages.
     * @param msg The message to be added.
     */
    void addMessage(String msg);

    /**
     * Adds a text message to the compute messages.
     * @param msg The message to be added.
     */
    void addWarningMessage(String msg);

    /**
     * Adds a error message to the compute messages.
     * @param msg The message to be added.
     */
    void addErrorMessage(String msg);

	/**
	 * Progress bar for the compute as a whole, as opposed to setModelPosition for the model part.
	 */
	void setComputePosition( int computePosition);

	/**
	 * Log text; the handler echoes it to stdout when no listener is registered.
	 */
	void addLogMessage(String msg);

	/**
	 * Receives an image file name as passed to addComputeImage.
	 */
	void addImage(String img);


}

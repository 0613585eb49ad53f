package com.ixnebex.animation.dialogs;

/**
 * An interface for the slider dialog
 */
public interface SliderDialog
{
	/**
	 * Gets the maximum value the dialog is sliding to
	 * @return the maximum value for the slider
	 */
	public int getMaxValue();

	/**
	 * Gets the current position
	 * @return gets the current value
	 */
	public int getCurrentPosition();

	/**
	 * Sets the current position of the slider
	 * @param pos the new position
	 */
	public void setCurrentPosition ( int pos );

	/**
	 * The amount of time to pause between each view change
	 * @return an amount to delay between progressing each frame
	 */
	public int getDelay();

	/**
	 * Will get the play delay
	 * @return the play delay
	 */
	int getPlayDelay();

	/**
	 * Will get the fast forward delay
	 * @return The fast forward delay
	 */
	int getFastForwardDelay();

	/**
	 * Will get the fast forward step size
	 * @return the fast forward step size
	 */
	int getFastForwardStepSize();

	/**
	 * Will get the step size
	 * @return the step size
	 */
	int getStepSize();
}

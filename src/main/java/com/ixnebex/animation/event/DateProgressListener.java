package com.ixnebex.animation.event;

import com.ixnebex.event.ProgressListener;

import hec.heclib.util.HecTime;

/**
 * This is an extension to the ProgressListener that tells about a date change
 */
public interface DateProgressListener extends ProgressListener
{
	/**
	 * Will tell the ProgressListener that the date has changed
	 * @param dateTime the new date and time
	 * @param index the index of the current time step
	 */
	void dateChanged(HecTime dateTime, int index);
}

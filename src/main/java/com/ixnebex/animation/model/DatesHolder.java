/*
 * Date range and step values that an animation group merges across its listeners.
 */
package com.ixnebex.animation.model;

import hec.heclib.util.HecTime;

public interface DatesHolder
{
	public HecTime getStartDate();
	
	public HecTime getEndDate();
	
	public int getTimeIncrement();
	
	public int getIncrementMultiplier();
}

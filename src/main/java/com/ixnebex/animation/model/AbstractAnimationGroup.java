/*
 * Base for animation groups that pass events on to registered listeners and merge their date
 * ranges. dateChanged sends the new date to each DateProgressListener and then calls the
 * subclass's update. selectorWindowClosed reaches only listeners that are also ProgressListeners.
 * The date queries scan listeners that also implement DatesHolder, taking the earliest start, the
 * latest end and the smallest increment and multiplier. Each query has a fallback for when no
 * listener reports a value.
 */
package com.ixnebex.animation.model;

import com.ixnebex.animation.FrameAdvanceVetoObject;
import com.ixnebex.animation.event.DateProgressListener;
import com.ixnebex.event.ProgressListener;

import hec.heclib.util.HecTime;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractAnimationGroup implements DateProgressListener,
	FrameAdvanceVetoObject, DatesHolder
{
	/**
	 * Holds listeners in the order added; null is refused but duplicates are kept, so a listener
	 * added twice is called twice per event.
	 */
	private List _listenerList = new ArrayList();
	protected Object _updateObject = null;
	private HecTime _startTime = null;
	private HecTime _endTime = null;
	private int _timeIncrement = Integer.MAX_VALUE;
	private int _incrementMultipler = Integer.MAX_VALUE;
	
	public void setUpdateObject(Object obj)
	{
		_updateObject = obj;
	}
	
	public void addDateProgressListener(DateProgressListener listener)
	{
		if (listener != null)
		{
			_listenerList.add(listener);
		}
	}
	
	/**
	 * Forwards the date change to every registered date progress
	 * listener and then calls update().
	 */
	public void dateChanged(HecTime selectedDate, int value)
	{
		for (int i = 0; i < _listenerList.size(); i++)
		{
			Object listener = _listenerList.get(i);
			if (listener instanceof DateProgressListener)
			{
				((DateProgressListener)listener).dateChanged(selectedDate,
					value);
			}		
		}

		// update runs only after every listener has been given the new date.
		update();
	}

	/**
	 * Update whatever needs to be updated for new frame.
	 */
	public abstract void update();
	
	public void selectorWindowClosed()
	{
		for (int i = 0; i < _listenerList.size(); i++)
		{
			Object listener = _listenerList.get(i);
			// Only listeners that also implement ProgressListener receive the close notice.
			if (listener instanceof ProgressListener)
			{
				((ProgressListener)listener).selectorWindowClosed();
			}		
		}
	}
	
	public HecTime getStartDate()
	{
		HecTime startTime = null;
		for (int i = 0; i < _listenerList.size(); i++)
		{
			Object listener = _listenerList.get(i);
			if (listener instanceof DatesHolder)
			{
				HecTime date = ((DatesHolder)listener).getStartDate();
				// Keeps the earliest non-null start and builds a new HecTime from it rather than
				// returning the listener's own object.
				if (date != null && (startTime == null ||
					date.lessThan(startTime)))
				{
					startTime = new HecTime(date);
				}
			}		
		}	
		if (startTime == null)
		{
			// With no listener reporting a start, a default-constructed HecTime is returned rather
			// than null.
			startTime = new HecTime();
		}
		return startTime;
	}
	
	/**
	 * Latest end among DatesHolder listeners, so the range ends when the last listener ends.
	 */
	public HecTime getEndDate()
	{
		HecTime endTime = null;
		for (int i = 0; i < _listenerList.size(); i++)
		{
			Object listener = _listenerList.get(i);
			if (listener instanceof DatesHolder)
			{
				HecTime date = ((DatesHolder)listener).getEndDate();
				if (date != null && (endTime == null ||
					date.greaterThan(endTime)))
				{
					endTime = new HecTime(date);
				}
			}		
		}	
		if (endTime == null)
		{
			endTime = new HecTime();
		}
		return endTime;
	}
	
	public int getTimeIncrement()
	{
		int timeIncrement = Integer.MAX_VALUE;
		for (int i = 0; i < _listenerList.size(); i++)
		{
			Object listener = _listenerList.get(i);
			if (listener instanceof DatesHolder)
			{
				int inc = ((DatesHolder)listener).getTimeIncrement();
				// The smallest increment wins: listeners reporting 15 and 60 give 15, and with
				// none the result falls back to 1; a listener reporting Integer.MAX_VALUE counts
				// the same as none.
				if (timeIncrement == Integer.MAX_VALUE ||
					inc < timeIncrement)
				{
					timeIncrement = inc;
				}
			}		
		}
		
		if (timeIncrement == Integer.MAX_VALUE)
		{
			timeIncrement = 1;
		}
		return timeIncrement;
	}	

	public int getIncrementMultiplier()
	{
		int incrementMultiplier = Integer.MAX_VALUE;
		for (int i = 0; i < _listenerList.size(); i++)
		{
			Object listener = _listenerList.get(i);
			if (listener instanceof DatesHolder)
			{
				// Chosen like the time increment but independently, so the smallest increment and
				// the smallest multiplier may come from different listeners.
				int inc = ((DatesHolder)listener).getIncrementMultiplier();
				if (incrementMultiplier == Integer.MAX_VALUE ||
					inc < incrementMultiplier)
				{
					incrementMultiplier = inc;
				}
			}		
		}
		if (incrementMultiplier == Integer.MAX_VALUE)
		{
			incrementMultiplier = 1;
		}
		return incrementMultiplier;
	}		
}

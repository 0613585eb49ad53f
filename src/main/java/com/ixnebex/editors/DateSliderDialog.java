/*
 * Date slider dialog that reads its stored play and fast-forward delays from the browser's
 * preferences and adopts the time range reported by its listeners. updateTimes picks new start and
 * end times, keeps the current date inside them and refreshes the form.
 */
package com.ixnebex.editors;

import com.ixnebex.animation.dialogs.AbstractDateSliderDialog;
import com.ixnebex.client.Browser;

import hec.heclib.util.HecTime;

import java.awt.Frame;
import java.util.List;
import java.util.prefs.Preferences;

public class DateSliderDialog  extends  AbstractDateSliderDialog
{

	public DateSliderDialog( Frame parent, List listeners, String title )
	{
		super( parent, listeners, title );
	}

	@Override
	public int getStoredPlayDelay()
	{
		// Both delays live under the DelayStepSizeDialog node; with no stored value the dialog's
		// current delay is returned.
		Preferences prefNode = Browser.getBrowserFrame().
                                                getPreferences().
                                                getNode("DelayStepSizeDialog");
		int playD = prefNode.getInt( "playDelay", getPlayDelay() );
		return playD;
	}
	@Override
	public int getStoredFFDelay()
	{
		Preferences prefNode = Browser.getBrowserFrame().
                                                getPreferences().
                                                getNode("DelayStepSizeDialog");
		int ffDelay = prefNode.getInt( "ffDelay", getFastForwardDelay() );
		return ffDelay;
	}
    
	@Override
	public void updateTimes( HecTime listenerStart,
							 HecTime listenerEnd )
	{
		HecTime start = getStartTime();
		HecTime end = getEndTime();
		HecTime newStart = null;
		HecTime newEnd = null;
		boolean updateOccurred = false;
		// The listener start replaces the stored start if none is defined or it still precedes the
		// listener end; a start at or after that end keeps the old start.
		if( (listenerStart != null) && listenerStart.isDefined() )
		{
			if( !start.isDefined() )
			{
				newStart = listenerStart;
			}
			else if( listenerStart.lessThan( listenerEnd  ))  //start & end are still in original order
			{
				newStart = listenerStart;   //and list start is before end
			}
			else
			{
				newStart = start;  //list start is after end so leave it alone
			}
			setStartDate( newStart );
			updateOccurred = true;
		}
		if( (listenerEnd != null) && listenerEnd.isDefined() )
		{
			// Mirrors the start rule: the listener end is taken if no end is defined or it still
			// follows the listener start.
			if( !end.isDefined() )
			{
				newEnd = listenerEnd;
			}
			else if( listenerEnd.greaterThan( listenerStart  ))  //start & end are still in original order
			{
				newEnd = listenerEnd;   //and list end is after list start
			}
			else
			{
				newEnd = end;  //list end is before start so leave it alone
			}
			setEndDate( newEnd );
			updateOccurred = true;
		}
		// The current date is clamped only when both new bounds are set, e.g. a current date after
		// newEnd moves to newEnd, and an undefined current date goes to newStart.
		if( (newStart != null) && newStart.isDefined() &&
			 (newEnd != null) && newEnd.isDefined() )
		{
			_slider.setValueIsAdjusting( true );
			HecTime current = getCurrentDate();
			if( current.isDefined() )   //check curr is inside new start & end
			{
				if( current.lessThan( newStart ))
				{
					setCurrentDate( newStart );
				}
				else if( current.greaterThan( newEnd ))
				{
					setCurrentDate( newEnd );
				}
			}
			else setCurrentDate( newStart );  //curr wasn't defined before also
		}
		// Value adjusting is cleared after fillForm whenever either bound was set.
		if( updateOccurred )
		{
			fillForm();
			_slider.setValueIsAdjusting( false );
		}
	}    
}

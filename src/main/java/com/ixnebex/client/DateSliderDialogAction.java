/*
 * Fills in the browser side of the generic date-slider action. It gives DateSliderDialog the
 * browser frame as owner and supplies that frame's map schematic list. It also provides a
 * browser-specific JPEG frame writer for animations. The dialog's size and location are restored
 * from and saved to the browser preferences under "DateSliderDialog".
 */
package com.ixnebex.client;

import com.ixnebex.animation.AnimationFrameToJpeg;
import com.ixnebex.animation.action.AbstractDateSliderDialogAction;
import com.ixnebex.animation.dialogs.AbstractDateSliderDialog;
import com.ixnebex.animation.event.DateProgressListener;
import com.ixnebex.editors.DateSliderDialog;

import java.awt.Component;
import java.util.List;

public class DateSliderDialogAction extends AbstractDateSliderDialogAction
{
	public  DateSliderDialogAction(DateProgressListener progressMonitor) 
	{
		super(progressMonitor);
	}

	public  DateSliderDialogAction() 
	{
	}

	protected AbstractDateSliderDialog createDateSliderDialog(List listenerList, String value)
	{
		return new DateSliderDialog(Browser.getBrowserFrame(), listenerList, value);
	}
	
	protected List<MapSchematic> getMapSchematicList()
	{
		return Browser.getBrowserFrame().getMapSchematicList();
	}
	
	/**
	 * Restore and save share the key "DateSliderDialog", so the bounds last saved are the ones
	 * read on the next restore.
	 */
	protected void setDialogSizeAndLocation()
	{
		Browser.getBrowserFrame().getPreferences().setWindowSizeLocation(_chooser,"DateSliderDialog");

	
	}
	
	protected void saveDialogSizeAndLocation() 
	{
		Browser.getBrowserFrame().getPreferences().saveWindowSizeLocation(_chooser,"DateSliderDialog");
	}
	
	protected AnimationFrameToJpeg createAnimateFrameToJpeg(List<Component> componentList)
	{
		return new BrowserAnimationFrameToJpeg(componentList);
	}
}

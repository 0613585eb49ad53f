/*
 * Variant of the animation package's delay and step size dialog that stores its three values (play
 * delay, fast forward step size and fast forward delay) in the "DelayStepSizeDialog" preferences
 * node, kept apart from the node DelayDialog uses.
 */
package com.ixnebex.editors;

import com.ixnebex.animation.dialogs.SliderDialog;
import com.ixnebex.client.Browser;

import java.util.prefs.Preferences;

/**
 * Delay and step size dialog that keeps its values in the browser preferences.
 */
public class DelayStepSizeDialog
	extends com.ixnebex.animation.dialogs.DelayStepSizeDialog

{
	public DelayStepSizeDialog(SliderDialog dialog)
	{
		super(dialog);
	}

	public DelayStepSizeDialog(SliderDialog dialog, boolean modal)
	{
		super(dialog,modal);
	}

	/**
	 * Fill the form with default values.
	 */
	@Override
	protected void fillForm()
    {
    	Preferences prefNode = Browser.getBrowserFrame().getPreferences().getNode("DelayStepSizeDialog");
    	// Each missing key falls back to the parent's current value for that setting.
    	int playD=prefNode.getInt("playDelay", _parent.getPlayDelay());
    	_playDelayFld.setValue(playD);
    	int ffStepSize=prefNode.getInt("ffStepSize", _parent.getFastForwardStepSize());
    	_ffStepSizeFld.setValue(ffStepSize);
    	int ffDelay=prefNode.getInt("ffDelay", _parent.getFastForwardDelay());
    	_ffDelayFld.setValue(ffDelay);
    }

	@Override
	protected void save()
    {
    	Preferences prefNode = Browser.getBrowserFrame().getPreferences().getNode("DelayStepSizeDialog");
    	// Uses the same keys fillForm reads, so saved values seed the next dialog.
    	prefNode.putInt("playDelay", _playDelayFld.getValue());
    	prefNode.putInt("ffStepSize", _ffStepSizeFld.getValue());
    	prefNode.putInt("ffDelay", _ffDelayFld.getValue());
    }

}

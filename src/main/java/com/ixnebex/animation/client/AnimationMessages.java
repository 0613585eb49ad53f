/*
 * Looks up animation strings by key in one resource bundle, which is loaded when the class is
 * initialized. The constants are bundle keys for the date selector labels, the date slider's VCR
 * buttons and configure menu, and the frame-saving action. getString does not throw for a missing
 * key; it returns the key between exclamation marks, so the gap shows in the interface.
 */
package com.ixnebex.animation.client;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Contains strings used in a way that allows for easy maintenance as well as
 * internationalization.
 */
public class AnimationMessages
{
    private static final String BUNDLE_NAME = "com.ixnebex.animation.client.Animation";
    /**
     * If the bundle itself cannot be found, ResourceBundle.getBundle throws and the class fails to
     * initialize.
     */
    private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);
    public static final String ANIMATION_PROPERTIES_PANEL = "";

    public static final String ANIMATION_RECORD_ACTION = "Animation.SaveFramesAction";

    public static final String ANIMATION_RECORD_ACTION_SEL = "Animation.SaveFramesActionSelected";

    public static final String	DATE_SLIDER_SELECTOR_TITLE="DateSliderSelector.Title";
    public static final String	DATE_SELECTOR_TITLE="DateSelector.Title";
    public static final String	DATE_SELECTOR_YEAR="DateSelector.Year";
    public static final String	DATE_SELECTOR_MONTH="DateSelector.Month";
    public static final String	DATE_SELECTOR_DAY="DateSelector.Day";

	public static final String DATE_SLIDER_DIALOG_SKIPBACK_BUTTON = "DateSliderDialog.SkipBackButton";
	public static final String DATE_SLIDER_DIALOG_STEPBACK_BUTTON = "DateSliderDialog.StepBackButton";
	public static final String DATE_SLIDER_DIALOG_PAUSE_BUTTON = "DateSliderDialog.PauseButton";
	public static final String DATE_SLIDER_DIALOG_STOP_BUTTON = "DateSliderDialog.StopButton";
	public static final String DATE_SLIDER_DIALOG_PLAY_BUTTON = "DateSliderDialog.PlayButton";
	public static final String DATE_SLIDER_DIALOG_STEPFORWARD_BUTTON = "DateSliderDialog.StepForwardButton";
	public static final String DATE_SLIDER_DIALOG_FASTFORWARD_BUTTON = "DateSliderDialog.FastForwardButton";
	public static final String DATE_SLIDER_DIALOG_SKIPTOEND_BUTTON = "DateSliderDialog.SkipToEndButton";
	public static final String DATE_SLIDER_DIALOG_CONFIGURE_MENU = "DateSliderDialog.ConfigureMenu";
	public static final String DATE_SLIDER_DIALOG_DELAYS_MENU = "DateSliderDialog.DelaysMenu";	

    private AnimationMessages()
    {
        // not instantiable
    }

    public static String getString(String key)
    {
        try
        {
            return RESOURCE_BUNDLE.getString(key);
        }
        catch (MissingResourceException e)
        {
            // For example, a missing DateSelector.Year yields "!DateSelector.Year!".
            return '!' + key + '!';
        }
    }
}

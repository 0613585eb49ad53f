/*
 * Supplies I18n objects bound to the animation resource bundle; getI18n makes a new instance for
 * each command name, so callers use it rather than the protected constructor.
 */
package com.ixnebex.animation.client;

import com.ixnebex.util.I18n;

import java.util.ResourceBundle;

/**
 * Internationalized language support.
 */
public class AnimationI18n extends I18n 
{
    /**
     * Same bundle that AnimationMessages reads.
     */
    public static final String ANIMATION_BUNDLE_NAME = "com.ixnebex.animation.client.Animation";
    private static final ResourceBundle ANIMATION_RESOURCE_BUNDLE =
        ResourceBundle.getBundle(ANIMATION_BUNDLE_NAME);

    private ResourceBundle _resourceBundle;


    protected AnimationI18n(String commandName, String bundleName)
    {
        super(commandName,bundleName);
    }

    public static I18n getI18n(String commandName)
    {
        return new AnimationI18n(commandName, ANIMATION_BUNDLE_NAME);
    }
}

package com.ixnebex.message;

import com.ixnebex.util.I18n;

import java.util.ResourceBundle;

/**
 * Gives I18n lookups backed by the com.ixnebex.message.MessageProperties bundle.
 */
public class MessageI18n extends I18n
{
    public static final String BROWSER_BUNDLE_NAME = "com.ixnebex.message.MessageProperties";

    /**
     * Loaded when the class is first used; a missing bundle makes class loading fail.
     */
    private static final ResourceBundle BROWSER_RESOURCE_BUNDLE = ResourceBundle.getBundle(BROWSER_BUNDLE_NAME);

    private ResourceBundle _resourceBundle;

    /**
     * Construct an I18n to use a specified resource bundle.
     * @param controlString the prefix for the keys
     * @param bundle the base name of the resource bundle, a fully qualified class name
     */
    protected MessageI18n(String controlString,String bundle)
    {
        super(controlString,bundle);
    }

    /**
     * Returns an I18n for the given prefix that uses the message resource bundle.
     * @param name the prefix for the keys
     * @return a new I18n backed by the message resource bundle.
     */
    public static I18n getI18n(String name)
    {
        // Returns a new instance on every call, with name as the key prefix.
        return new MessageI18n(name,BROWSER_BUNDLE_NAME);
    }
}

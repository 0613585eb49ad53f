package com.ixnebex.swing;

import com.ixnebex.util.I18n;

import java.util.ResourceBundle;

/**
 * The class <code>SwingI18n.java</code> provides access to the default localized message
 * resources used by the Swing components.
 */

public class SwingI18n
	extends I18n
{
	public static final String SWING_BUNDLE_NAME = "com.ixnebex.swing.Swing";
	/**
	 * Loaded when the class is loaded; a missing bundle makes class initialization fail.
	 */
	private final static ResourceBundle SWING_RESOURCE_BUNDLE = ResourceBundle.getBundle(SwingI18n.SWING_BUNDLE_NAME);
	private ResourceBundle _resourceBundle;
	
	/**
	 * Create an I18n with the given prefix and bundle name.
	 */
	protected SwingI18n(String prefix, String bundleName)
	{
		super(prefix,bundleName);
	}

	/**
	 * Get a I18n object with this message prefix
	 */
	public static I18n getI18n(String prefix)
	{
		return new SwingI18n(prefix,SwingI18n.SWING_BUNDLE_NAME);
	}
}

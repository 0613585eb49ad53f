package com.ixnebex.client;

import com.ixnebex.util.I18n;

import java.util.ResourceBundle;

/**
 * I18n whose keys are looked up in the shared Browser bundle with a caller-given prefix.
 */
public class BrowserI18n extends I18n {

	/**
	 * The name of the Bundle in which to look up localized strings.
	 */
	public static final String BROWSER_BUNDLE_NAME = "com.ixnebex.client.Browser";

	/**
	 * The Bundle in which to look up localized strings.
	 */
	private static final ResourceBundle BROWSER_RESOURCE_BUNDLE =
		ResourceBundle.getBundle(BROWSER_BUNDLE_NAME);

	/**
	 * Not assigned in this class.
	 */
	private ResourceBundle _resourceBundle;

	protected BrowserI18n(String prefix, String bundleName) {
		super(prefix, bundleName);
	}
	
	/**
	 * Creates the I18n object with a prefix that can be pre-appended
	 * to all keys given to methods in this I18n.
	 * @param prefix The required prefix on all keys.
	 * @return The I18n
	 */
	public static I18n getI18n(String prefix){
		// A new instance is made on every call; the bundle name is always the Browser bundle.
		return new BrowserI18n(prefix, BROWSER_BUNDLE_NAME);
	}

}

/*
 * Looks up localized strings by key in a resource bundle that is loaded once, when the class is
 * first used. A missing key does not throw; it is returned wrapped in exclamation marks. The
 * constants are key names for filter panel text.
 */
package com.ixnebex.swing;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The class <code>SwingMessages.java</code> provides access to the default localized message
 * resources used by the Swing components.
 */

public class SwingMessages

{
	private static final String BUNDLE_NAME = "com.ixnebex.swing.Swing";
	/**
	 * If the bundle cannot be found, class initialization fails, and every use of this class fails
	 * with it.
	 */
	private final static ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(SwingMessages.BUNDLE_NAME);

	/**
	 * Private, because only the static members are meant to be used.
	 */
	private SwingMessages()
	{
	}

	public static String getString( String key )
	{
		try
		{
			return RESOURCE_BUNDLE.getString(key);
		}
		catch ( MissingResourceException e )
		{
			// A missing key "Foo" comes back as "!Foo!", so the gap shows in the UI instead of
			// throwing.
			return '!' + key + '!';
		}
	}
	/**
	 * Key names to pass to getString; each must exist in the bundle or the wrapped form is shown.
	 */
	public static final String FILTER_PANEL_SEARCH_BUTTON 			= "FilterPanel.Button.Search";
	public static final String FILTER_PANEL_ADD_BUTTON 				= "FilterPanel.Button.Add";
	public static final String FILTER_PANEL_REMOVE_BUTTON 			= "FilterPanel.Button.Remove";
	public static final String FILTER_PANEL_SEARCH_FOR_LABEL 		= "FilterPanel.Label.SearchFor";
	public static final String FILTER_PANEL_IN_LABEL 				= "FilterPanel.Label.In";
	public static final String FILTER_PANEL_ANY_COL_TEXT 			= "FilterPanel.Text.AnyColumn";
	public static final String FILTER_TABLE_PANEL_FILTER_BUTTON 	= "FilterTablePanel.Button.Filter";
	public static final String FILTER_TABLE_PANEL_CLEAR_FILTER_BUTTON = "FilterTablePanel.Button.ClearFilter";
}

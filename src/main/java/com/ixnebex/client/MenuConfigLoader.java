package com.ixnebex.client;

import org.jdom.Element;

/**
 * The MenuConfigLoader is responsible for loading the configuration for a menu bar. 
 */
public interface MenuConfigLoader 
{	
	/**
	 * Load the configuration for the menu and return whether or not it was loaded successfully.
	 * 
	 * @param parent_window The BrowserFrame that the menu applies to.
	 * @param root Root menu element.
	 * @return True if the configuration was loaded successfully. 
	 */
	public boolean load(BrowserFrame parent_window, Element root);
	
	
}

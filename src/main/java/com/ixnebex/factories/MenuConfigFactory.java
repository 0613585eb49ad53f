package com.ixnebex.factories;

import com.ixnebex.client.DefaultMenuConfigLoader;
import com.ixnebex.client.MenuConfigLoader;

/**
 * A factory for creating MenuConfig objects.
 */
public class MenuConfigFactory {
	
	private static MenuConfigLoader _configFileLoader;
	
	/**
	 * Instantiates a new menu config factory.
	 */
	private MenuConfigFactory()
	{
		
	}
	
	/**
	 * Gets the config file loader.
	 * 
	 * @return the config file loader
	 */
	public static MenuConfigLoader getConfigFileLoader()
	{
		// With no loader set, a new DefaultMenuConfigLoader is returned on every call rather than
		// cached.
		if(_configFileLoader == null)
			return new DefaultMenuConfigLoader();
		return _configFileLoader;
	}
	
}

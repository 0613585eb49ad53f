package com.ixnebex.factories;

import com.ixnebex.client.AppConfigLoader;
import com.ixnebex.client.DefaultAppConfigLoader;

/**
 * Creates the correct type of Configuration File loader object
 */
public class AppConfigFactory {
	private static AppConfigLoader _configFileLoader;
	
	private AppConfigFactory(){
	}
	
    /**
     * Routine which returns the <code>ConfigLoader</code>
     * @return The <code>ConfigFileLoader</code> for this System.
     */
	public static AppConfigLoader getConfigFileLoader () {
		if (_configFileLoader == null){
			_configFileLoader = new DefaultAppConfigLoader();
		}
		return _configFileLoader;
	}
}

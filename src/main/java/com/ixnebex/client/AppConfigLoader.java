package com.ixnebex.client;

import org.jdom.Element;

/**
 * Interface for Applications that allow the ability to use a
 * configuration file to perform some customization of the GUI, which may include
 * loading a customized plugins
 */
public interface AppConfigLoader
{
	/**
	 * Method called when an XML configuration file is loaded
	 */
	public void load(Element cfgElem);
	/**
	 * Return the menu configuration element to be used in GUI customization
	 */
	public Element getMenuConfigurationElement();
}

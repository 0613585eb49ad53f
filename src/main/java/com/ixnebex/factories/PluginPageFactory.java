package com.ixnebex.factories;

import com.ixnebex.client.PropertiesPage;
import com.ixnebex.commands.CommandManager;
import com.ixnebex.ui.PluginPropertyPage;

/**
 * A factory for creating PluginPage objects.
 */
public class PluginPageFactory  implements PropertyPageFactory {

	/**
	 * Instantiates a new plugin page factory.
	 */
	public PluginPageFactory() {

	}

	/* (non-Javadoc)
	 * @see com.ixnebex.factories.PropertyPageFactory#createPropertyPage(com.ixnebex.commands.CommandManager)
	 */
	@Override
	public PropertiesPage createPropertyPage(CommandManager cmdManager) {
		// A new page is built on each call.
		return new PluginPropertyPage(cmdManager);
	}

}

package com.ixnebex.factories;

import com.ixnebex.client.PropertiesPage;
import com.ixnebex.commands.CommandManager;
import com.ixnebex.ui.SystemPropertiesPanel;

/**
 * Creates the System Properties page
 *
 */
public class SystemPropertiesPageFactory
	implements PropertyPageFactory
{
/** 
 * Creates the System Properties page
 * @param cmdManager CommandManager used to keep track of property changes
 * @return Returns a SystemPropertiesPanel
 */
public PropertiesPage createPropertyPage(CommandManager cmdManager)
{
	// Each call returns a new panel bound to the given command manager.
	return new SystemPropertiesPanel(cmdManager);
}
}

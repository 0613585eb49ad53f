package com.ixnebex.factories;

import com.ixnebex.client.PropertiesPage;
import com.ixnebex.commands.CommandManager;
import com.ixnebex.ui.ThreadsPropertiesPanel;

/**
 * Property page factory that supplies the threads properties panel.
 */
public class ThreadPropertyPanelFactory
	implements PropertyPageFactory
{
/** 
 * Constructor
 */
public ThreadPropertyPanelFactory()
{
}
/** 
 * Creates the Thread Panel
 * @param cmdManager CommandManager used to keep track of property changes
 * @return Returns a ThreadsPropertiesPanel
 */
public PropertiesPage createPropertyPage(CommandManager cmdManager)
{
	// Each call returns a new panel bound to the given command manager.
	return new ThreadsPropertiesPanel(cmdManager);
}
}

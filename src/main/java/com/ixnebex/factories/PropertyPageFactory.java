package com.ixnebex.factories;

import com.ixnebex.client.PropertiesPage;
import com.ixnebex.commands.CommandManager;

/**
 * Interface used to create PropertyPages
 */
public interface PropertyPageFactory
{
/** 
 * Creates the desired ProperyPage
 * @param cmdManager CommandManager used to keep track of property changes
 * @return Returns a ProperyPage
 */
public PropertiesPage createPropertyPage(CommandManager cmdManager);
}

package com.ixnebex.client;

import com.ixnebex.commands.CommandManager;
import com.ixnebex.factories.PropertyPageFactory;
import com.ixnebex.ui.GeneralOptionsPanel;

/**
 * A factory to create the general options Properties Page for the client
 */
public class GeneralOptionsFactory implements PropertyPageFactory
{
    @Override
    public PropertiesPage createPropertyPage(CommandManager cmdManager)
    {
        return new GeneralOptionsPanel(cmdManager);
    }
}

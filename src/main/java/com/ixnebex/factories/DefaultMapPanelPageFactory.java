/*
 * Property page factory returning a new DefaultMapPanel, built with the given command manager, on
 * every call.
 */
package com.ixnebex.factories;

import com.ixnebex.client.PropertiesPage;
import com.ixnebex.commands.CommandManager;
import com.ixnebex.ui.DefaultMapPanel;

public class 
DefaultMapPanelPageFactory 
implements PropertyPageFactory {


	public PropertiesPage createPropertyPage ( CommandManager cmdManager ) {
		return new DefaultMapPanel( cmdManager );
	}
		

}

/*
 * Constructing this factory calls DebugPanel.setDssDebug; each createPropertyPage call then
 * returns a new DebugPanel bound to the given command manager.
 */
package com.ixnebex.factories;

import com.ixnebex.client.PropertiesPage;
import com.ixnebex.commands.CommandManager;
import com.ixnebex.ui.DebugPanel;

public class 
DebugPageFactory 
implements PropertyPageFactory {


    public DebugPageFactory() {
        DebugPanel.setDssDebug();
    }

	public PropertiesPage createPropertyPage ( CommandManager cmdManager ) {
		return new DebugPanel(cmdManager);
	}

}

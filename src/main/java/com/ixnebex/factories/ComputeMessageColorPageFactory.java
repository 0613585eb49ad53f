/*
 * Property page factory that builds a new ComputeMessageColorPage for each request, handing it the
 * caller's command manager.
 */
package com.ixnebex.factories;

import com.ixnebex.client.PropertiesPage;
import com.ixnebex.commands.CommandManager;
import com.ixnebex.ui.ComputeMessageColorPage;

public class 
ComputeMessageColorPageFactory 
implements PropertyPageFactory {


	public PropertiesPage createPropertyPage ( CommandManager cmdManager ) {
        ComputeMessageColorPage panel =  new ComputeMessageColorPage(cmdManager);
		return panel;
	}


}

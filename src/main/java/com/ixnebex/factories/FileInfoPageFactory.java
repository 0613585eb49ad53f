/*
 * Property page factory returning a new FileInfoPage, tied to the supplied command manager, each
 * time it is asked.
 */
package com.ixnebex.factories;

import com.ixnebex.client.PropertiesPage;
import com.ixnebex.commands.CommandManager;
import com.ixnebex.ui.FileInfoPage;

public class 
FileInfoPageFactory 
implements PropertyPageFactory {


	public FileInfoPageFactory() {
	}

	
	public PropertiesPage createPropertyPage(CommandManager cmdManager) {
		return new FileInfoPage(cmdManager);
	}

}

/*
 * Property page factory that ignores the command manager and returns a new AnimationOptionsPanel
 * on each call.
 */
package com.ixnebex.factories;

import com.ixnebex.client.PropertiesPage;
import com.ixnebex.commands.CommandManager;
import com.ixnebex.ui.AnimationOptionsPanel;

public class 
AnimationOptionsPageFactory 
implements PropertyPageFactory {


	public PropertiesPage createPropertyPage ( CommandManager cmdManager ) {
		return new AnimationOptionsPanel();
	}


}

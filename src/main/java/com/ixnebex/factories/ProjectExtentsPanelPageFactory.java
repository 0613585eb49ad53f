package com.ixnebex.factories;

import com.ixnebex.client.PropertiesPage;
import com.ixnebex.commands.CommandManager;
import com.ixnebex.ui.ProjectExtentsPanel;

/**
 * A factory for creating ProjectExtentsPanelPage objects.
 */
public class ProjectExtentsPanelPageFactory implements PropertyPageFactory {

	/**
	 * Instantiates a new project extents panel page factory.
	 */
	public ProjectExtentsPanelPageFactory() {

	}

	/* (non-Javadoc)
	 * @see com.ixnebex.factories.PropertyPageFactory#createPropertyPage(com.ixnebex.commands.CommandManager)
	 */
	@Override
	public PropertiesPage createPropertyPage(CommandManager cmdManager) {
		// A new panel is built on each call.
		return new ProjectExtentsPanel(cmdManager);
	}

}

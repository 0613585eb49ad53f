package com.ixnebex.factories;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserAction;
import com.ixnebex.client.BrowserFrame;
import com.ixnebex.client.BrowserPreferences;
import com.ixnebex.client.PropertiesPage;
import com.ixnebex.commands.CommandManager;
import com.ixnebex.event.ProjectEvent;
import com.ixnebex.event.ProjectListener;
import com.ixnebex.io.ProjectLibraryFile;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Project;
import com.ixnebex.ui.ProjectLibraryPanel;

import java.util.prefs.Preferences;

import javax.swing.JMenu;

/**
 * Property page factory that, when constructed, also puts a Project Selector action in the
 * browser's first menu and registers a static listener that records each saved project in a
 * per-type library file.
 */
public class ProjectLibraryPageFactory
	implements PropertyPageFactory
{
/** 
 * Constructor
 */
public ProjectLibraryPageFactory()
{
	// create a project selector action
	BrowserAction ba = new BrowserAction("Project Selector",Browser.getBrowserFrame(),"projectSelectorAction");

	BrowserFrame frm = Browser.getBrowserFrame();	
	
	// add it to the first menu of the menu bar
	JMenu menu = frm.getJMenuBar().getMenu(0);
	// Inserts at index 4 of the first menu, so that menu must already hold at least four items or
	// insert throws.
	menu.insert(ba,4);

	// add a listener to Project save that adds the saved project to the library
	Project.addStaticProjectListener(
		new ProjectListener()
		{
			public void childProjectClosed(ProjectEvent evt) {}
			public void childProjectOpened(ProjectEvent evt) {}
			public void projectClosed(ProjectEvent evt) {}
			public void projectLoaded(ProjectEvent evt) {}
			public void projectOpened(ProjectEvent evt) {}
			// Only save events matter here; every other listener callback is left empty.
			public void projectSaved(ProjectEvent evt)
			{
				// see if we have a library
				BrowserFrame frm = Browser.getBrowserFrame();
				BrowserPreferences bp = frm.getPreferences();
				Preferences prefs = bp.getNode("library");
				String libFolder = prefs.get("folder", null);
				// With no "folder" entry in the "library" preferences node, saved projects are not
				// recorded in any library.
				if (libFolder == null)
				{
					return;
				}
			
				// get the project
				Project prj = evt.getProject();
				
				// construct the full path to the library using the default title of the frame and .lib
				String type = frm.getDefaultTitle();
				// Example: folder "C:/libs" and default title "Hydro" give "C:/libs" + separator +
				// "Hydro.lib".
				libFolder = libFolder.concat(RmaFile.separator).concat(type).concat(".lib");
				
				// create a library for this project type
				ProjectLibraryFile lib = new ProjectLibraryFile(libFolder,prj.getProjectFile().getAbsolutePath());
			}
		});

}
/** 
 * Creates the Project Library page
 * @param cmdManager CommandManager used to keep track of property changes
 * @return Returns a ProjectLibraryPanel
 */
public PropertiesPage createPropertyPage(CommandManager cmdManager)
{
	// A new panel is built on every call, so each properties dialog gets its own page bound to the
	// given command manager.
	return new ProjectLibraryPanel(cmdManager);
}

}

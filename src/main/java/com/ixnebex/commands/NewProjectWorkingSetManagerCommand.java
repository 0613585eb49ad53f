/*
 * Creates a project working set manager through AbstractNewManagerCommand, supplying the extension
 * "pws", the ProjectWorkingSetManager class name and its type name.
 */
package com.ixnebex.commands;

import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Project;
import com.ixnebex.model.ProjectWorkingSetManager;

public class NewProjectWorkingSetManagerCommand extends AbstractNewManagerCommand
{
	
	public NewProjectWorkingSetManagerCommand(Project project, String name, String descr, RmaFile dir)
	{
		super(project, name, descr, dir);
	}

	@Override
	public String getExtension()
	{
		return "pws";
	}

	@Override
	public String getManagerClass()
	{
		return ProjectWorkingSetManager.class.getName();
	}

	@Override
	public String getManagerType()
	{
		return "ProjectWorkingSetManager";
	}

}

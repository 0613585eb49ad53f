/*
 * Creates a working set manager through AbstractNewManagerCommand, supplying the extension "ws",
 * the WorkingSetManager class name and its type name.
 */
package com.ixnebex.commands;

import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Project;
import com.ixnebex.model.WorkingSetManager;

public class NewWorkingSetManagerCommand extends AbstractNewManagerCommand
{

	public NewWorkingSetManagerCommand(Project project, String name, String descr, RmaFile dir)
	{
		super(project, name, descr, dir);
	}

	@Override
	public String getExtension()
	{
		return "ws";
	}

	@Override
	public String getManagerClass()
	{
		return WorkingSetManager.class.getName();
	}

	@Override
	public String getManagerType()
	{
		return "WorkingSetManager";
	}

}

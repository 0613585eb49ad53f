/*
 * Takes a manager out of its project and off every map panel, running on construction, and adds it
 * back to the project on undo. The project's modified flag is recorded before removal so that undo
 * can return an unchanged project to its clean state.
 */
package com.ixnebex.commands;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.client.MapSchematic;
import com.ixnebex.model.Manager;
import com.ixnebex.model.Project;

import hec.map.MapObjectInterface;

import java.util.List;

public class RemoveManagerCmd extends AbstractCommand
{

	private Manager _mgr;
	private boolean _projectModified;

	public RemoveManagerCmd(Manager mgr)
	{
		super();
		_mgr = mgr;
		cmdManager.invokeCommand(this);
	}

	@Override
	public boolean doCommand()
	{
		Project prj = _mgr.getProject();
		_projectModified = prj.isModified();
		prj.removeManager(_mgr);
		if(_mgr instanceof MapObjectInterface)
		{
			List maps = Browser.getBrowserFrame().getMapSchematicList();
			for(int i = 0; i < maps.size(); i++)
			{
				MapSchematic map = (MapSchematic)maps.get(i);
				// Every map panel is told to remove the manager, whether or not it shows it.
				map.getMapPanel().removeManagerMap((MapObjectInterface)_mgr);
			}
		}
		return true;
	}

	@Override
	public boolean undoCommand()
	{
		Project prj = _mgr.getProject();
		prj.addManager(_mgr);
		// A project that was already modified before the removal stays modified.
		if (!_projectModified)
		{
			prj.setModified(false);
		}
		return true;
	}

	@Override
	public String getCommandMessage()
	{
		return BrowserI18n.getI18n("Manager.RemovedMessage").format(_mgr);
	}
}

/*
 * Deletes a manager from its project and from every map that shows it. When the project asks for
 * it, the manager's file and its backup are also deleted from disk. The command runs on
 * construction. Subclasses can stop it through okToDeleteManager and add work in
 * postDeleteCleanup, which runs last. undoCommand does nothing and returns false.
 */
package com.ixnebex.commands;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.client.MapSchematic;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Manager;
import com.ixnebex.model.Project;

import hec.map.MapObjectInterface;

import java.io.File;
import java.util.List;

public class DeleteManagerCmd extends AbstractCommand
{

	protected Manager _mgr;
	protected boolean _deleted;

	public DeleteManagerCmd(Manager mgr)
	{
		_mgr = mgr;
		cmdManager.invokeCommand(this);
	}

	@Override
	public boolean doCommand()
	{
		if (_mgr == null) return false;
		if (!okToDeleteManager()) return false;
		Project prj = _mgr.getProject();
		// A manager with no project falls back to the current project. If neither exists, map
		// removal still runs but the file is kept.
		if (prj == null) prj = Project.getCurrentProject();
		if (prj != null)
		{
			prj.removeManager(_mgr);
		}
		if (_mgr instanceof MapObjectInterface)
		{
			List maps = Browser.getBrowserFrame().getMapSchematicList();
			for (int i = 0; i < maps.size(); i++)
			{
				MapSchematic map = (MapSchematic)maps.get(i);
				// Only maps holding a glyph for this manager are changed and repainted.
				if (map.getMapPanel().findGlyphForMapObject((MapObjectInterface)_mgr) != null)
				{
					map.getMapPanel().removeManagerMap((MapObjectInterface)_mgr);
					map.getMapPanel().paintMap();
				}
			}
		}
		boolean removedFile = false;
		if ((prj != null) && prj.removeFileOnDelete(_mgr))
		{ // delete file
			RmaFile f = _mgr.getFile();
			if (f != null)
			{
				removedFile = f.delete();
				File bakFile = new File(f.getBackupPath());
				if (bakFile.exists())
				{
					bakFile.delete();
				}
			}
		}
		_deleted = true;
		// The project is saved only when the file was really deleted; if f.delete() returns false,
		// the project is not saved.
		if ((prj != null) && removedFile) prj.saveProject();
		postDeleteCleanup();
		return false;
	}

	/**
	 * Hook for subclasses: returning false stops doCommand before anything is removed.
	 */
	protected boolean okToDeleteManager()
	{
		return true;
	}

	protected void postDeleteCleanup()
	{
		// do nothing if not overridden
	}

	@Override
	public boolean undoCommand()
	{
		return false;
	}

	@Override
	public String getCommandMessage()
	{
		// _deleted stays false when doCommand stopped early, which gives an empty message.
		if (_deleted) return BrowserI18n.getI18n("Manager.DeletedMessage").format(_mgr);
		return "";
	}
}

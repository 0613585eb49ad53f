/*
 * Removes maps from a project and from every map panel, and on undo adds back those that were
 * really removed. The constructor only stores its arguments, so doCommand must run before
 * getCommandMessage or allMapsRemoved, which read the list of removed maps.
 */
package com.ixnebex.commands;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.client.MapSchematic;
import com.ixnebex.model.Project;

import hec.map.MapIdentifier;

import java.util.ArrayList;
import java.util.List;

public class RemoveMapCommand extends AbstractCommand
{

	private MapIdentifier[] _mapIds;
	/**
	 * Holds only the identifiers the project confirmed removing, in request order; undo and the
	 * message use these rather than the request.
	 */
	private MapIdentifier[] _removedMapIds;
	private Project _project;

	public RemoveMapCommand(MapIdentifier[] mapIds, Project project)
	{
		super();
		_mapIds = mapIds;
		_project = project;
	}

	@Override
	public boolean doCommand()
	{
		// With null map IDs or a null project nothing is removed and _removedMapIds stays null, so
		// undo returns false.
		if((_mapIds != null) && (_project != null))
		{

			List maps = Browser.getBrowserFrame().getMapSchematicList();
			int idx = 0;
			List removedMaps = new ArrayList();
			for(int i = 0; i < _mapIds.length; i++)
			{
				// A map the project refuses to remove is logged and left on the panels. Asking for
				// three maps when one fails gives two removed maps, the plural message with "2",
				// and allMapsRemoved false.
				if(_project.removeMap(_mapIds[i]))
				{
					for(int m = 0; m < maps.size(); m++)
					{
						MapSchematic mapSchematic = (MapSchematic)maps.get(m);
						mapSchematic.getMapPanel().removeMap(_mapIds[i]);
					}
					removedMaps.add(_mapIds[i]);
				}
				else
				{
					System.out.println("removeMap:failed to remove map " + _mapIds[i] + " from Project");
				}
			}
			_removedMapIds = new MapIdentifier[removedMaps.size()];
			removedMaps.toArray(_removedMapIds);
			return true;

		}
		return true;
	}

	@Override
	public boolean undoCommand()
	{
		if(_removedMapIds == null) return false;
		for(int i = 0; i < _removedMapIds.length; i++)
		{
			if(_removedMapIds[i] != null)
			{
				// Undo restores the maps in the project and on the map panels.
				_project.addMap(_removedMapIds[i]);
				List maps = Browser.getBrowserFrame().getMapSchematicList();
				for(int m = 0; m < maps.size(); m++)
					((MapSchematic)maps.get(m)).addMap(_project.findMap(_removedMapIds[i]));
			}
		}
		return true;
	}

	@Override
	public String getCommandMessage()
	{
		// Exactly one removed map gives a message naming it and the project. Any other count, zero
		// included, uses the plural message with the count.
		if(_removedMapIds.length == 1)
		{
			Object[] args =
				{ _removedMapIds[0], _project.getName() };
			return BrowserI18n.getI18n("Browser.MapRemovedMessage").format(args);
		}
		else
		{
			return BrowserI18n.getI18n("Browser.MapsRemovedMessage").format(String.valueOf(_removedMapIds.length));
		}
	}

	public boolean allMapsRemoved()
	{
		return _removedMapIds.length == _mapIds.length;
	}

}

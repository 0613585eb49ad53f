/*
 * Records a map point move so it can be undone and redone. Each step rewrites the manager's own
 * point in place and repaints every map that shows the manager. The constructor does not run the
 * command.
 */
package com.ixnebex.commands;

import com.ixnebex.client.Browser;
import com.ixnebex.client.MapSchematic;
import com.ixnebex.model.Manager;

import hec.map.WorldPt;

import java.util.List;

public class MoveMapPointCommand extends AbstractCommand
{
	private WorldPt _orginalPoint=null;
	/**
	 * The undo and redo positions are the command's own WorldPt objects, filled through init. The
	 * original point is held by reference because it is the one rewritten.
	 */
	private WorldPt _redoPoint=new WorldPt();
	private WorldPt _undoPoint=new WorldPt();
	private Manager _manager=null;
	
	private boolean _skipFirst=true;
	
	public MoveMapPointCommand(Manager manager,WorldPt originalPt,WorldPt undoPoint,WorldPt redoPoint)
	{
		
		_manager=manager;
		_orginalPoint=originalPt;
		_redoPoint.init(redoPoint);
		_undoPoint.init(undoPoint);
	}

	@Override
	public boolean undoCommand()
	{
		// Copies the undo position into the manager's point and flags the manager modified, so the
		// move back counts as a change.
		_orginalPoint.init(_undoPoint);
		_manager.setModified(true);
		List<MapSchematic> maps=Browser.getBrowserFrame().getMapSchematicsContainingManager(_manager);
		for(int i=0;i<maps.size();i++)
		{
			maps.get(i).paintMap();
		}
		
		return true;
	}

	@Override
	public String getCommandMessage()
	{
		return "";
	}


	@Override
	public boolean doCommand()
	{
		// The first doCommand only marks the manager modified and leaves the point as it is. Later
		// calls copy the redo position into it.
		if(_skipFirst)
		{
			_manager.setModified(true);
			_skipFirst=false;
			return true;
		}
		_orginalPoint.init(_redoPoint);
		_manager.setModified(true);
		List<MapSchematic> maps=Browser.getBrowserFrame().getMapSchematicsContainingManager(_manager);
		for(int i=0;i<maps.size();i++)
		{
			maps.get(i).paintMap();
		}
		
		return true;
	}
	

}

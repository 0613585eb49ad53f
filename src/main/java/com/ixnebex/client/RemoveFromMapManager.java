/*
 * Removes a manager and its dependents' map content from map windows. A manager shown on a
 * compatible active window is removed from that window only, after the user confirms. Otherwise it
 * is removed, without asking, from every schematic the frame reports as containing it. Each window
 * then has its glyphs cleaned, maps removed, glyph list rebuilt and map repainted.
 */
package com.ixnebex.client;

import com.ixnebex.model.Manager;

import hec.map.MapObjectInterface;

import java.util.List;

import javax.swing.JOptionPane;

public class RemoveFromMapManager
{
	private Manager _manager;
	
	public void removeManager(Manager mgr)
	{
		// Stored so that getManager and isMapDisplayable can read it later.
		_manager = mgr;
		BrowserFrame frame = Browser.getBrowserFrame();
		MapSchematic activeWindow = frame.getActiveMapWindow();
		MapSchematic[] mapFrames = null;
		if (activeWindow != null && activeWindow.isManagerCompatible(mgr, mgr.getDependentManagers()))
		{
			mapFrames = new MapSchematic[]{activeWindow};
		}
		// An active window that is compatible but does not show the manager, an incompatible
		// window, or no active window all fall through to the silent removal.
		if (mapFrames != null && mapFrames[0].containsMapObject((MapObjectInterface)mgr))
		{
			String msg = BrowserI18n.getI18n("ManagerNode.MgrRemoveFromMap.Msg").format(mgr);
			String title = BrowserI18n.getI18n("ManagerNode.MgrRemoveFromMap.Msg.Title").getText();
			int opt = JOptionPane.showConfirmDialog(frame, msg, title, JOptionPane.YES_NO_OPTION);
			if (opt == JOptionPane.YES_OPTION)
			{
				removeManager(new MapSchematic[]{mapFrames[0]}, mgr);
			}
		}
		else // manager is not on the active map window - remove without asking
		{
			removeManager(frame.getMapSchematicsContainingManager(mgr).toArray(new MapSchematic[0]), mgr);
		}
	}
	
	public void removeManager(MapSchematic[] mapFrames, Manager mgr)
	{
		if (mgr == null) return;
		try
		{
			Browser.getBrowserFrame().setWaitCursor();
			if (mapFrames != null && mapFrames.length > 0)
			{
				for (MapSchematic mapFrame : mapFrames)
					removeManager(mapFrame, mgr);
				// The last frame handled is activated.
				mapFrames[mapFrames.length - 1].activate();
			}
		}
		finally
		{
			// The cursor is reset even if a removal throws.
			Browser.getBrowserFrame().setDefaultCursor();
		}		
	}
	
	protected void removeManager(MapSchematic mapFrame, Manager mgr)
	{
		if (mgr == null || mapFrame == null) return;
		
		// remove the manager's glyphs, then the dependent managers' glyphs,
		// then the dependent managers' maps
		List depMgrs = mgr.getDependentManagers();
		mapFrame.cleanGlyphs(mgr);
		if (depMgrs != null)
		{
			for (Object depMgr : depMgrs)
				if (shouldRemoveDepManager(depMgr))
					mapFrame.cleanGlyphs((Manager)depMgr);
		}
		
		if (depMgrs != null)
		{
			for (Object depMgr : depMgrs)
				if (shouldRemoveDepMap(depMgr))
					mapFrame.removeManagerMap((MapObjectInterface)depMgr, true);
		}
		
		mapFrame.removeManagerMap((MapObjectInterface)mgr);
		// Rebuilding the glyph list after all removals keeps the panel in step before the active
		// nodes are refreshed and the map repainted.
		mapFrame.getMapPanel().buildGlyphList();
		Browser.getBrowserFrame().updateActiveNodes(mapFrame);
		mapFrame.paintMap();
	}
	
	/**
	 * Any dependent that is a MapObjectInterface has its map removed; subclasses can narrow this.
	 */
	protected boolean shouldRemoveDepMap(Object obj)
	{
		return obj instanceof MapObjectInterface;
	}
	
	protected boolean shouldRemoveDepManager(Object obj)
	{
		return obj instanceof Manager;
	}
	
	protected MapSchematic[] removeSelectMapDialog()
	{
		if (! isMapDisplayable())
			return null;
		return Browser.getBrowserFrame().removeSelectMapDialog();
	}
	
	public boolean isMapDisplayable()
	{
		return getManager() instanceof MapObjectInterface;
	}
	
	public Manager getManager()
	{
		return _manager;
	}
	
	protected void setManager(Manager manager)
	{
		_manager = manager;
	}
}

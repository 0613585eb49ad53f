package com.ixnebex.client;

import com.ixnebex.model.Manager;

import hec.map.MapObjectInterface;

import java.util.List;

import javax.swing.JOptionPane;

/**
 * This class is used to display a manager on a map schematic
 *
 */
public class DisplayManager
{
	private Manager _manager;
	private boolean _shouldSaveLayout;
	
	public void setShouldSaveLayout(boolean shouldSaveLayout)
	{
		_shouldSaveLayout = shouldSaveLayout;
	}
	
	public boolean shouldSaveLayout()
	{
		return _shouldSaveLayout;
	}
	
	/**
	 * Display manager. This method will attempt to display the manager on
	 * the active map. If it is not compatible with the active map, it will open/create
	 * a new compatible map. If no compatible maps are open, it will find all that are open
	 * and display a map select dialog which can also be used to create a new map.
	 * 
	 * @param mgr
	 */
	public void displayManager(Manager mgr)
	{
		// The manager is stored first because isMapDisplayable reads it when the select dialog is
		// needed.
		setManager(mgr);
		BrowserFrame frame = Browser.getBrowserFrame();
		MapSchematic activeWindow = frame.getActiveMapWindow();
		MapSchematic[] mapFrames = null;
		
		if (activeWindow != null)
		{
			if (activeWindow.isManagerCompatible(mgr, mgr.getDependentManagers()))
			{
				mapFrames = new MapSchematic[] { activeWindow };
			}
		}
		
		if (mapFrames != null)
		{
			// A manager already shown on the active map asks the user; yes opens a new map, no
			// ends here.
			if (mapFrames[0].containsMapObject( (MapObjectInterface) mgr))
			{
				//go ask if they want to create another
				String msg = 
					BrowserI18n.getI18n("ManagerNode.MgrAlreadyDisplayed.Msg").format(mgr);
				String title =
					BrowserI18n.getI18n("ManagerNode.MgrAlreadyDisplayed.Title").getText();
				int opt = JOptionPane.showConfirmDialog(frame, msg, title, JOptionPane.YES_NO_OPTION);
				if (opt != JOptionPane.YES_OPTION)
				{
					return ;
				}
				else
				{
					//create
					mapFrames = new MapSchematic[1];
					mapFrames[0] = frame.createMapSchematic(null);
					mapFrames[0].setShouldSaveLayout(_shouldSaveLayout);
				}
			}
		}
		
		if (mapFrames == null)
		{
			// With no compatible active map the user picks maps; a cancelled or empty selection
			// displays nothing.
			mapFrames = displaySelectMapDialog();
			if (mapFrames == null || mapFrames.length == 0)
			{
				return ;
			}
		}
		displayManager(mapFrames, mgr);
	}
	
	protected void setManager(Manager mgr)
	{
		_manager = mgr;
	}
	
	/**
	 * Display manager. Use this method to display an formed array of map schematic 
	 * frames - that is they have to all be able to display this manager.
	 * 
	 * @param mapFrames
	 * @param mgr
	 */
	public void displayManager(MapSchematic[] mapFrames, Manager mgr)
	{
		if (mgr == null)
		{
			return ;
		}
		try
		{
			Browser.getBrowserFrame().setWaitCursor();
			
			List depMgrs = mgr.getDependentManagers();
			
			for (int m=0; m < mapFrames.length; m++) {
				
				// Old glyphs for the manager and its dependents are removed first so redisplay
				// does not duplicate them.
				mapFrames[m].cleanGlyphs(mgr);

				// clean for all the dependent managers too
				if (depMgrs != null)
				{
					for (int d = 0; d < depMgrs.size(); d++)
					{
						Object obj = depMgrs.get(d);
						if (obj instanceof Manager)
						{
							mapFrames[m].cleanGlyphs((Manager) obj);
						}
					}
				}

				// first add all the dep managers...
				if (depMgrs != null)
				{
					for (int d = 0; d < depMgrs.size(); d++)
					{
						Object obj = depMgrs.get(d);
						if (obj instanceof MapObjectInterface)
						{
							mapFrames[m].addManagerMap((MapObjectInterface)obj, true);
						}
					}
				}
				
				// then add the model-top-level manager
				mapFrames[m].addManagerMap((MapObjectInterface)mgr);
				
				mapFrames[m].getMapPanel().buildGlyphList();
				Browser.getBrowserFrame().updateActiveNodes(mapFrames[m]);
				mapFrames[m].paintMap();
			}
			
			// The last frame in the array ends up active; an empty array throws here.
			mapFrames[mapFrames.length-1].activate();
		}
		finally
		{
			Browser.getBrowserFrame().setDefaultCursor();
		}
	}
	
	protected MapSchematic[] displaySelectMapDialog()
	{
		if (!isMapDisplayable())
		{
			return null;
		}
		
		return Browser.getBrowserFrame().displaySelectMapDialog();
	}

	public boolean isMapDisplayable()
	{
		return getManager() instanceof MapObjectInterface;
	}
	
	public Manager getManager()
	{
		return _manager;
	}

}

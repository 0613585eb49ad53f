package com.ixnebex.factories;

import com.ixnebex.ui.RmaMapPanel;

/**
 * A factory for creating MapPanel objects.
 */
public class MapPanelFactory {
	
	/**
	 * The class must be RmaMapPanel or a subclass with a public no-argument constructor, or
	 * createMapPanel falls back to a plain RmaMapPanel.
	 */
	private static Class _mapPanelClass = com.ixnebex.ui.RmaMapPanel.class;
	
	/**
	 * Instantiates a new map panel factory.
	 */
	private MapPanelFactory()
	{
		
	}
	
	public static RmaMapPanel createMapPanel()
	{
		try{
			RmaMapPanel mapPanel = (RmaMapPanel)_mapPanelClass.newInstance();
			return mapPanel;
		}
		catch (InstantiationException e) {
			// newInstance wraps a constructor failure, so the cause carries the real error when
			// present.
			System.out.println("InstantiationException creating MapPanel from class "+_mapPanelClass+" Error:"+e.getCause());
			if (e.getCause() != null)
				e.getCause().printStackTrace();
			else
				e.printStackTrace();
		} catch (IllegalAccessException e) {
			System.out.println("IllegalAccessException creating MapPanel from class "+_mapPanelClass+" Error:"+e);
			e.printStackTrace();
		}
		//If the creation of the object failed return a plain RmaMapPanel.
		return new RmaMapPanel();
	}

	/**
	 * @param mapPanelClass the class used to create MapPanels
	 * 
	 */
	public static void setMapPanelClass(Class mapPanelClass) {
		// No check is made here; a class of the wrong type fails with ClassCastException at the
		// next createMapPanel call, which the catches do not handle.
		_mapPanelClass= mapPanelClass;
	}
}

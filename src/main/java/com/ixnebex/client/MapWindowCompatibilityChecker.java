/*
 * Decides whether a manager may be placed on a window's map panel by comparing it with the manager
 * glyphs already there. An empty panel accepts anything, and a NonExclusiveManagerGlyph for the
 * class accepts any object. Any other existing glyph for that class accepts only the very object
 * it already holds. The list form applies this test to the manager, then to every dependent that
 * is itself a map object.
 */
package com.ixnebex.client;

import com.ixnebex.map.NonExclusiveManagerGlyph;
import com.ixnebex.model.Manager;

import hec.map.MapGlyph;
import hec.map.MapObjectInterface;
import hec.map.MapPanel;

import java.util.List;

@SuppressWarnings({ "rawtypes"})
public class MapWindowCompatibilityChecker
{
	protected MapWindow _mapWindow;
	public MapWindowCompatibilityChecker(MapWindow mapWindow)
	{
		_mapWindow = mapWindow;
	}

	/**
	 * Determines if a map can be added that contains that manager/list of managers.
	 * @param mgr manager to compare with dependent managers
	 * @param dependentManagers dependent data objects of this Manager. Null if none.
	 * @return true if this map can support this manager/dependent managers. Otherwise false.
	 */
	public boolean isManagerCompatible(Manager mgr,List dependentManagers)
	{
		// A manager that is not itself a map object is rejected outright, whatever its dependents
		// are.
		if(!(mgr instanceof MapObjectInterface))
			return false;
		
		if(isManagerCompatible((MapObjectInterface)mgr))
		{
			if(dependentManagers == null || dependentManagers.size() == 0)
				return true;
			for(int i=0; i<dependentManagers.size(); ++i)
			{
				Object obj = dependentManagers.get(i);
				// Dependents that are not map objects are skipped, so a list holding only such
				// entries still yields true.
				if(obj instanceof MapObjectInterface)
				{
					MapObjectInterface moi = (MapObjectInterface)obj;
					if(!isManagerCompatible(moi))
						return false;
				}
			}
			return true;
		}
		return false;
	}
	public boolean isManagerCompatible(MapObjectInterface mgr)
	{
		if(mgr==null)
			return false;
		MapPanel mapPanel = _mapWindow.getMapPanel();
		List managerGlyphs = mapPanel.managerGlyphList();
		if(managerGlyphs.size()==0)
			return true;
			
		// The glyph is found by exact class name. Example: if a glyph for class X already holds
		// object A, then passing A returns true and passing another X instance B returns false.
		MapGlyph glyph = mapPanel.findGlyphForMapObjectClass(mgr.getClass().getName());
		if(glyph instanceof NonExclusiveManagerGlyph)
		{
			return true;
		}
		if(glyph!=null)
		{// glyph for that map object already has map for that object
			// This is an identity comparison, so an equal but distinct object still counts as a
			// different map.
			if(glyph.getMap()!=mgr)
				return false;// manager already has a glyph with a different map object
		}
		return true;
	}
}

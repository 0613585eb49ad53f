/*
 * Describes a window that hosts a map panel. It decides whether managers and their dependents may
 * be placed on the map, adds managers or single map objects, repaints, and reports its analysis
 * group and title. Mouse and popup handling is routed by the class of the clicked object.
 * MapWindowImpl implements it by delegating most work to a MapSchematic.
 * MapWindowCompatibilityChecker relies only on getMapPanel to read the glyphs already on a window.
 */
package com.ixnebex.client;

import com.ixnebex.model.AnalysisGroup;
import com.ixnebex.model.Manager;

import hec.map.MapObjectInterface;
import hec.map.MapPanel;

import java.util.List;

/**
 * Raw List and Class parameters are used throughout the contract, hence the rawtypes suppression.
 */
@SuppressWarnings({"rawtypes"})
public interface MapWindow
{
	/**
	 * Determines if a map can be added that contains that manager/list of managers.
	 * @param mgr manager to compare with dependent managers
	 * @param dependentManagers dependent data objects of this Manager. Null if none.
	 * @return true if this map can support this manager/dependent managers. Otherwise false.
	 */
	public boolean isManagerCompatible(Manager mgr,List dependentManagers);
	// Single-object form: true when this map object can sit on the panel without clashing with a
	// glyph already holding a different object of the same class. The list form in
	// MapWindowCompatibilityChecker applies it to the manager and to each dependent.
	public boolean isManagerCompatible(MapObjectInterface map);
	/**
	 * Returns map panel associated with this map.
	 * @return MapPanel
	 */
	public MapPanel getMapPanel();
	/**
	 * Adds a Manager to a MapSchematic
	 * @param map
	 * @return true if managers was added.
	 */
	public boolean addManagerMap(MapObjectInterface map);
	/**
	 * Adds a single map to a MapSchematic
	 * @param map
	 * @return true if map was added.
	 */
	public boolean addMap(MapObjectInterface map);
	/**
	 * Paints the map.
	 */
	public void paintMap();
	/**
	 * Returns the AnalysisGroup this map belongs to.
	 */
	public AnalysisGroup getAnalysisGroup();
	/**
	 * Removes the Popup Menu Handler for that class
	 * @param c
	 */
	public void removeMapMouseHandler(Class c);
	/**
	 * Adds the Menu Handler for this class of object. Objects
	 * that are sub-classes of this class will also call this handler.
	 * @param objClassname name of the class this handler is to be called for.
	 * @param popup Handler that contains PopupMenu to be displayed.
	 * @return true if objClassname is found on classpath.
	 */
	public boolean addMapMouseHandler(String objClassname,MapMouseHandler popup);
	/**
	 * Adds the Menu Handler for this class of object. Objects
	 * that are sub-classes of this class will also call this handler.
	 * @param c class this handler is to be called for.
	 * @param popup Handler that contains PopupMenu to be displayed.
	 */
	public void addMapMouseHandler(Class c, MapMouseHandler popup);
	/**
	 * Returns true if map is currently trying to add a manager or map.
	 * use with caution as this will return true if ANY manager or map is being added
	 * as it does not look to see if any MapGlyphs are still missing map.
	 * @return
	 */
	public boolean isAddingMaps();
	/**
	 * Activates this window if it is visible otherwise makes window visible
	 */
	public void activate();
	/**
	 * Return this window's title
	 * @return
	 */
	public String getTitle();
}

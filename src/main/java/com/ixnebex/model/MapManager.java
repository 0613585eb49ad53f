package com.ixnebex.model;

import com.ixnebex.map.MapList;
import com.ixnebex.map.event.MapContainerEvent;
import com.ixnebex.map.event.MapContainerListener;

import hec.map.MapIdentifier;
import hec.map.MapObject;
import hec.map.MapObjectInterface2;
import hec.map.MapToolSet;
import hec.map.WorldPt;
import hec.map.WorldRect;

import java.awt.Dimension;
import java.awt.Point;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.EventListenerList;

/**
 * Manager that manages maps.  Supplies a List of MapObjects
 * that are managed by the derived Manager
 *
 */
public abstract class MapManager extends AbstractManager implements com.ixnebex.map.MapContainer, MapObjectInterface2
{

//Variables
	/**
	 * list of maps that belong to this class
	 */
	protected MapList _mapsList = new MapList();
	
	/**
	 * list of Managers that depend on this manager to provide map data.
	 */
	private List _managerList = new ArrayList();
	
	/**
	 * MapIdentifier assigned from the map layer pane.
	 */
	private transient MapIdentifier _mapId = new MapIdentifier();
	
	/**
	 * The extents of the layer.
	 */
	private WorldRect _extents;
	
	/**
	 * Due to asynchronousity of load, we need to know when all our maps have been
	 * set (whether it was on load or not). 
	 */
	protected boolean _hasMapsSet;
	
	/**
	 * utility object to manage listener related functionality
	 */
	private transient EventListenerList _listenerList = new EventListenerList();	
	
//Methods - implementations	
	
	/**
	 * get the list of maps assosiated with this object.
	 * 
	 * @return List of MapObjects
	 */
	public List getMapsList()
	{
		return _mapsList.getMapsList();
	}
	
	/**
	 * Method called to set the collection of map objects in the map list. 
	 * Also informs our listeners about the event
	 */
	public void setMapsList(List maps)
	{
		// This is the list held before replacement; removal events go out for these maps before
		// the new list is installed, so listeners see every old map removed before any new one is
		// added.
		List currentMaps = _mapsList.getMapsList();
		
		// Remove our current maps and tell listeners
		for (int i=0; i<currentMaps.size(); i++){
			MapObject mo = (MapObject) currentMaps.get(i);
			fireMapRemoved(mo.getMapIdentifier());
		}
		// Maps must be replaced between the two loops: listeners reacting to an added event may
		// query getMapsList and must see the new maps.
		_mapsList.setMapsList(maps);
		
		// Then add the new maps and tell listeners
		for (int i=0; i<maps.size(); i++){
			MapObject mo = (MapObject) maps.get(i);
			fireMapAdded(mo);
		}
		// Set even when the new list is empty or equal to the old one, so hasMapsSet reports that
		// a list has arrived regardless of content.
		_hasMapsSet = true;
		
		// The modified flag is raised only when the contents differ, so reapplying the same maps
		// on load does not mark the manager dirty.
		if (!currentMaps.equals(maps)){
			setModified(true);
		}
	}
	
	/**
	 * Set our project & set it in our child objects
	 */
	public void setProject(Project proj)
	{
		super.setProject(proj);
		_mapsList.setProject(proj);
	}

	/**
	 * get the list of managers dependent on this manager for map
	 * manager provides.
	 * 
	 * @return List of dependent managers
	 */
	public List getDependentManagers()
	{
		return _managerList;
	}
	
	/**
	 * sub-class should call this method if they have managers that are
	 * dependent on this manager for map data.  They will need to do this if
	 * the map data this manager provides can be changed.
	 * 
	 * @param mgr Dependent Manager
	 */
	public void addDependentManager(Manager mgr)
	{
		if (mgr == null)
			return;
		
		// Null managers are ignored; duplicates are not checked, so adding the same manager twice
		// keeps two entries.
		_managerList.add(mgr);
	}
	
	/**
	 * clears the list of dependent managers
	 */
	public void clearDependentManagers()
	{
		_managerList.clear();
	}
	
	/**
	 * get the origin of the map windows that views our maps.  This method
	 * is a convenience passthrough to the MapList.
	 * 
	 * @return a world pt pinting at the origin of this map
	 * 
	 * @see com.ixnebex.map.MapList#getOrigin()
	 */
	public WorldPt getOrigin()
	{
		return _mapsList.getOrigin();
	}
	
	/**
	 * set the origin of the map apines that view our maps.  Note, this is a pass
	 * through method to the MapList object.
	 * 
	 * @param pt set origin
	 * @see com.ixnebex.map.MapList#setOrigin(WorldPt)
	 */
	public void setOrigin(WorldPt pt)
	{
		WorldPt currentPt = _mapsList.getOrigin();
		_mapsList.setOrigin(pt);
		// A null origin is passed on to the map list but never marks the manager modified.
		if (pt != null && !pt.equals(currentPt)){
			setModified(true);
		}
	}
	
	/**
	 * returns the zoom factor of the maps loaded in this object.  method is a pass through
	 * to MapsList object
	 * 
	 * @return double value zoom factor
	 * 
	 * @see com.ixnebex.map.MapList#getZoom()
	 */
	public double getZoom()
	{
		return _mapsList.getZoom();
	}

	/**
	 * sets the zoom factor for the maps in the list.  Method is a pass through to the
	 * map list object.
	 * 
	 * @param zoom zoom factor
	 * 
	 * @see com.ixnebex.map.MapList#setZoom(double)
	 */
	public void setZoom(double zoom)
	{
		double currentZoom = _mapsList.getZoom();
		_mapsList.setZoom(zoom);
		// Exact double comparison: any change in zoom, however small, marks the manager modified.
		if (currentZoom != zoom){
			setModified(true);
		}
	}
	
	/**
	 * returns the used map tool set.  Always returns null here.
	 *
	 */
	public MapToolSet getMapTools()
	{
	    return null;
	}	

	/**
	 * Set the map identifier for this map
	 * @param id The MapIdentifier object to set
	 */
	public void setMapIdentifier(MapIdentifier id)
	{
		_mapId = id;
	}	
	
	/**
	 * Get the MapIdentifier object for this map
	 * @return A MapIdentifier object
	 */
	public MapIdentifier getMapIdentifier()
	{
		return _mapId;
	}				

	/**
	 * Grow the extent for this layer by the given rectangle
	 * @param rc The extent WorldRect for this layer
	 */
	public void setExtent(WorldRect rc){
		// Grows the existing rectangle rather than replacing it; _extents starts null, so the
		// first rectangle given is copied in as the extent.
		if (_extents == null){
			_extents = new WorldRect();
		}
		_extents.grow(rc);
	}

	/**
	 * Get the bounds for this map.  Used to interface with hec.map packages.
	 * 
	 * @return The world extents for this map as a WorldRect object.
	 */
	public WorldRect getExtent()
	{
		return _extents;
	}
	
	/**
	 * load the resource data assigned to this manager.  Sub-classes should use
	 * this as an opportunity to load data
	 * 
	 * @see Manager#load()
	 */
	public void load() throws IOException
	{
		
	}
			
	//----------------------------------------------------------------
	/**
	 * Unload the resource data connected to this Manager.  This call is a
	 * place for the manager to clean up any resources.
	 */
	public void unload()
	{

	}
	//----------------------------------------------------------------
	/**
	 * Check to see if this Object has maps that have been set.
	 * @return true is maps have been set, otherwise false.
	 */
	public boolean hasMapsSet()
	{
		return _hasMapsSet;
	}
	//----------------------------------------------------------------
	/**
	 * Set the maps set flag.
	 * @param mapsSet true if the maps have been set, false otherwise.
	 */
	public void setMapsSet(boolean mapsSet)
	{
		_hasMapsSet = mapsSet;
	}	

	//---------------------------------------------------------------

	
	/**
	 * sets the window size of the map
	 * 
	 * @param size Window size
	 * @see MapObjectInterface#setMapWindowSize(Dimension)
	 */
	public void setMapWindowSize(Dimension size){
		_mapsList.setMapWindowSize(size);
	}
	
	/**
	 * set the preferred window location
	 * 
	 * @param location Location to set the upper left corner of the window
	 * @see MapObjectInterface#setMapWindowLocation(Point)
	 */
	public void setMapWindowLocation(Point location){
		_mapsList.setMapWindowLocation(location);
	}
	
	/**
	 * get the Maps preferred window size
	 * 
	 * @return Dimension of window
	 * @see MapObjectInterface#getMapWindowSize()
	 */
	public Dimension getMapWindowSize(){
		return _mapsList.getMapWindowSize();
	}

	/**
	 * get the Maps' preferred window location
	 * 
	 * @return Point at the upper left corner of the window
	 * @see MapObjectInterface#getMapWindowLocation()
	 */
	public Point getMapWindowLocation(){
		return _mapsList.getMapWindowLocation();
	}

	/**
	 * <p>
	 * Sets the view rectangle for the map.  This is the "virtual" view size of the map.
	 * This value is used to compute the zoom factor when the window size is set.<br>
	 * Map objects get the actual view back in thier MapObjectInterface2 subscriptions.
	 * </p>
	 * @param view view rectangle
	 */
	public void setViewRect(WorldRect view){
		_mapsList.setViewRect(view);
	}
	
	/**
	 * get the the "virtual" view Rectangle of the map.
	 * 
	 * @see MapObjectInterface2#getViewRect()
	 */
	public WorldRect getViewRect(){
		return _mapsList.getViewRect();
	}
	
//Methods - MapContainer implementations	
	
	/**
	 * <p>
	 * Note: Subscribers can request change notification as part of the MapObjectInterface2 class as well.
	 * Sending fireMapsChanged events are reserved for just the addition or removal of maps from the list, using
	 * the fireMapAdded and fireMapRemoved methods, respectively. 
	 * </p>
	 */
	public void addMapContainerListener(MapContainerListener listener)
	{
		// Listeners are keyed by MapContainerListener.class, so only listeners registered through
		// this method receive the added and removed events.
		_listenerList.add(MapContainerListener.class, listener);
	}
	
	/**
	 * remove listener from being able to receive MapContainer notifications.
	 */
	public void removeMapContainerListener(MapContainerListener listener)
	{
		_listenerList.remove(MapContainerListener.class, listener);
	}
	
	/**
	 * utility method used to fire map added to those suscribing
	 * to this map container events.
	 */
	protected void fireMapAdded(MapObject map)
	{
		// getListeners returns a snapshot array, so listeners may add or remove themselves during
		// notification without disturbing this loop.
		MapContainerListener[] listeners = _listenerList.getListeners(MapContainerListener.class);
		
		MapContainerEvent event = new MapContainerEvent(this, map.getMapIdentifier(), MapContainerEvent.MAP_ADDED);
		for(int i = 0; i < listeners.length; i++){
			listeners[i].mapListChanged(event);
		}
	}	
	/**
	 * utility method used to fire map removed to those suscribing
	 * to this map container events.
	 */
	protected void fireMapRemoved(MapIdentifier mapId)
	{
		// The event carries only the identifier, since the removed map may no longer be in the
		// list.
		MapContainerListener[] listeners = _listenerList.getListeners(MapContainerListener.class);
		
		MapContainerEvent event = new MapContainerEvent(this, mapId, MapContainerEvent.MAP_REMOVED);
		for(int i = 0; i < listeners.length; i++){
			listeners[i].mapListChanged(event);
		}
	}	
}

/*
 * Carries a map add or remove notice: the container that changed, the identifier of the affected
 * map, and a type code.
 */
package com.ixnebex.map.event;

import com.ixnebex.map.MapContainer;

import hec.map.MapIdentifier;

public class MapContainerEvent
{
    public static final int MAP_ADDED = 0;
    public static final int MAP_REMOVED = 1;
    
    private MapContainer _container;    
    private MapIdentifier _mapId;
    /**
     * Holds MAP_ADDED or MAP_REMOVED, though the constructor accepts any int unchecked.
     */
    private int _type;
    
    public MapContainerEvent(MapContainer container, MapIdentifier identifier, int type)
    {
        _container = container;
        _mapId = identifier;
        _type = type;
    }        

    public MapContainer getMapContainer()
    {
        return _container;
    }
    
    public MapIdentifier getMapIdentifier()
    {
        return _mapId;
    }
    
    public int getType()
    {
        return _type;
    }
    
}

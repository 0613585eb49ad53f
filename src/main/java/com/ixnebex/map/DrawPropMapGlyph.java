package com.ixnebex.map;

import java.util.List;

/**
 * Classes that implement this interface have drawing properties
 * associated with them.
 */
public interface DrawPropMapGlyph
{
	/**
	 * Return the names of the classes used for drawingproperties
	 * indexed by map scale.
	 */
    public List getDrawingProperties();
    
    
    /**
     * Create a new set of draw properties for the map scale given.
     */
    public void	newDrawPropData(int mapScale);
    
    
    /**
     * Delete the draw properties for the map scale given.
     */
    public void deleteDrawPropertiesForScale(int mapScale);
    
}

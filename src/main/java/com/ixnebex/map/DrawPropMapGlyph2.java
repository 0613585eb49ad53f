package com.ixnebex.map;

import java.util.Map;

/**
 * Classes that implement this interface have drawing properties
 * associated with them, including drawing properties for layout mode.
 */
public interface DrawPropMapGlyph2 extends DrawPropMapGlyph
{
	/**
	 * Return the names of the classes used for drawingproperties
	 * in layout mode.   
	 */
    public Map getLayoutDrawingProperties();

    /**
	 * Set the drawing properties for layout mode.
	 */
	public void setLayoutDrawingProperties(Map layoutProperties);
	
}

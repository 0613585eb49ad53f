/*
 * Lets a glyph attach and detach its mouse handlers on a MapWindow.
 */
package com.ixnebex.map;

import com.ixnebex.client.MapWindow;

public interface MapToolsGlyph
{
	void addMapMouseHandlers( MapWindow window );
	
	void removeMapMouseHandlers( MapWindow window );
	
}

/*
 * A stream alignment glyph that registers one mouse handler for both stream nodes and stream
 * elements when its map window adds mouse handlers, and removes the handlers for both classes
 * later.
 */
package com.ixnebex.map;

import com.ixnebex.client.MapMouseHandler;
import com.ixnebex.client.MapWindow;
import com.ixnebex.factories.StreamAlignmentMouseHandlerFactory;

import hec.map.MapPanel;
import hec.map.streamAlignment.StreamAlignmentGlyph;
import hec.map.streamAlignment.StreamAlignmentIfc;
import hec.model.StreamElement;
import hec.model.StreamNode;

/**
 * Specific version of StreamAlignmentGlyph with its own mouse handling.
 */

public class RmaStreamAlignmentGlyph extends StreamAlignmentGlyph
	implements MapToolsGlyph {
	/**
	 * RmaStreamAlignmentGlyph
	 *
	 * @param mapPanel MapPanel
	 * @param map StreamAlignmentIfc
	 */
	public RmaStreamAlignmentGlyph(MapPanel mapPanel, StreamAlignmentIfc map) {
		super(mapPanel, map);
	}

	/**
	 * addMapMouseHandlers
	 *
	 * @param schematic MapWindow
	 */
	public void addMapMouseHandlers(MapWindow schematic)
	{
		// The same handler object, taken from the factory for this window's map panel, is
		// registered under both model classes.
		MapMouseHandler streamMapMouseHandler = StreamAlignmentMouseHandlerFactory.getMouseHandler( schematic.getMapPanel() );
		schematic.addMapMouseHandler(StreamNode.class, streamMapMouseHandler);
		schematic.addMapMouseHandler(StreamElement.class, streamMapMouseHandler);
	}

	/**
	 * removeMapMouseHandlers
	 *
	 * @param schematic MapWindow
	 */
	public void removeMapMouseHandlers(MapWindow schematic)
	{
		// Removal passes only the class, not the handler that was added earlier.
		schematic.removeMapMouseHandler(StreamNode.class);
		schematic.removeMapMouseHandler(StreamElement.class);
	}
}

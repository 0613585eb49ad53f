package com.ixnebex.examples.sampleApp.map;

import hec.map.ButtonGifStrings;

/**
 * A minimal map mouse tool to handle capturing mouse control to control a {@link com.ixnebex.examples.sampleApp.model.GeoLabel}.
 */
public class GeoLabelMouseTool extends ButtonGifStrings {

	public GeoLabelMouseTool() {
		up = "Images/GeoPoint.gif";
		down = "Images/GeoPoint.gif";
		over = "Images/GeoPoint.gif";
		on = "Images/GeoPoint.gif";
		toolTipText = "Geo Label Tool";
		// The adapter is named by its full class name as a string, so moving or renaming
		// GeoLabelMouseAdapter needs this string changed too.
		adapter = "com.ixnebex.examples.sampleApp.map.GeoLabelMouseAdapter";
		borderPainted = true;
	}
}

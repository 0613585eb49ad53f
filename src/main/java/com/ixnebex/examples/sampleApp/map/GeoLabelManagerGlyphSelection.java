/*
 * Gives the layer selection for GeoLabelManagerGlyph and ties it to the attribute set that the
 * glyph registers.
 */
package com.ixnebex.examples.sampleApp.map;

import com.ixnebex.map.AbstractManagerGlyphSelection;

import hec.map.JLayerSelectionParent;
import hec.map.MapGlyph;
import hec.map.MapPanel;

import javax.swing.JFrame;

/**
 *
 * A layer selection for the {@link GeoLabelManagerGlyph}.
 *
 */
public class GeoLabelManagerGlyphSelection extends AbstractManagerGlyphSelection {

	private static final long serialVersionUID = -5651827104277251502L;

	public GeoLabelManagerGlyphSelection(JLayerSelectionParent parent, JFrame parentFrame, MapPanel mapPanel,
			MapGlyph glyph) {
		
		// Passing GeoLabelManagerAttributeSet.NAME ties this selection to the attribute set that
		// the glyph reads visibility from.
		super(parent, parentFrame, mapPanel, glyph, GeoLabelManagerAttributeSet.NAME);
		
	}

}

package com.ixnebex.examples.sampleApp.map;

import hec.map.ModelDrawingAttributeSet;

/**
 * The {@link com.ixnebex.examples.sampleApp.model.GeoLabelManager} specific ModelDrawingAttributeSet
 *
 */
public class GeoLabelManagerAttributeSet extends ModelDrawingAttributeSet {

	private static final long serialVersionUID = -6137617532440304085L;

	/**
	 * The <code>Name</code> of the {@link com.ixnebex.examples.sampleApp.model.GeoLabelManager} specific ModelDrawingattributeSet
	 */
	public static final String NAME = "GeoLabelManager";

	/**
	 * The name must match NAME, which GeoLabelManagerGlyph registers with
	 * ModelDrawingAttributeSetFactory and the layer selection looks up.
	 */
	public GeoLabelManagerAttributeSet(){
		
		setName(NAME);
	}
	
}

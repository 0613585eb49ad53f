/*
 * Draws a GeoLabelManager's labels on a MapPanel and keeps the set of labels the user has
 * selected. Clicks and hover points are turned into world points, and the nearest label in list
 * order within a five-pixel radius is found. GeoLabelMouseAdapter then selects, toggles or moves
 * the labels, reading the array from getSelections. draw marks each label in the selected set with
 * a larger symbol.
 */
package com.ixnebex.examples.sampleApp.map;

import com.ixnebex.client.MapWindow;
import com.ixnebex.examples.sampleApp.client.GeoLabelMouseHandler;
import com.ixnebex.examples.sampleApp.model.GeoLabel;
import com.ixnebex.examples.sampleApp.model.GeoLabelManager;
import com.ixnebex.map.MapToolsGlyph;

import hec.appInterface.AppDaddy;
import hec.lang.NamedType;
import hec.map.LayerSelectionFactory;
import hec.map.LocalPt;
import hec.map.MapGlyph;
import hec.map.MapObjectInterface;
import hec.map.MapPanel;
import hec.map.MapScale;
import hec.map.ModelDrawingAttributeSet;
import hec.map.ModelDrawingAttributeSetFactory;
import hec.map.WorldPt;
import hec.map.appInterface.MapApplicationModule;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rma.util.RmaSymbol;

/**
 * The map representation for the {@link GeoLabelManager}.
 *
 */
public class GeoLabelManagerGlyph extends MapGlyph implements MapToolsGlyph {
	
	static {
		// Runs once when the class loads and registers two mappings. The layer selection factory
		// then builds a GeoLabelManagerGlyphSelection for this glyph. The attribute set factory
		// maps the name GeoLabelManagerAttributeSet.NAME to that class.
		LayerSelectionFactory.addMapping(GeoLabelManagerGlyph.class.getName(), GeoLabelManagerGlyphSelection.class.getName());
		ModelDrawingAttributeSetFactory.addMapping(GeoLabelManagerAttributeSet.NAME,GeoLabelManagerAttributeSet.class.getName());
	}
	
	/**
	 * Holds the selected labels by identity or equality as GeoLabel defines it, so adding a label
	 * twice keeps one entry.
	 */
	private Set<GeoLabel> _selectedGeoLabelSet = new HashSet<GeoLabel>();

	public GeoLabelManagerGlyph(MapPanel panel, GeoLabelManager manager) {
		setMapPanel(panel);
		setMap(manager);
	}

	
	/**
	 * When an attribute set is present, visibility is read from it, so the layer selection
	 * controls whether the glyph shows.
	 */
	@Override
	public boolean isShown()
	{
		ModelDrawingAttributeSet aset = getAttributeSet();
		if ( aset == null )
			return super.isShown();
		return aset.isShown();
	}

	/**
	 * Writes visibility to the same place isShown reads it from, so the two methods stay
	 * consistent.
	 */
	@Override
	public void setShown(boolean shown)
	{
		ModelDrawingAttributeSet aset = getAttributeSet();
		if ( aset == null )
			super.setShown(shown);
		else
			aset.setShown(shown);
	}
	

	/**
	 * Use the {@link com.ixnebex.examples.sampleApp.model.GeoLabel} description as the tooltip text.
	 */
	public String getToolTipText(WorldPt wpt, MouseEvent e) {
		GeoLabel geoLabel = findGeoLabel(wpt);
		if (geoLabel == null){
			return null;
		}
		// A null or empty description returns null, and then no tooltip is shown.
		String desc = geoLabel.getDescription();
		if (desc != null && desc.length() >= 1)
			return desc;
		return null;
	}

	/**
	 * Draw the {@link GeoLabelManager}.
	 */
	public void draw(Graphics graphics, MapScale scl) {
		MapObjectInterface map = getMap();
		// If the glyph's map is not a GeoLabelManager, nothing is drawn.
		if(!(map instanceof GeoLabelManager)){
			return;
		}
		GeoLabelManager geoLabelManager = (GeoLabelManager)map;
		List<GeoLabel> geoLabelList = geoLabelManager.getGeoLabelList();
		for(int ii = 0; ii < geoLabelList.size(); ii++){
			GeoLabel geoLabel = geoLabelList.get(ii);
			boolean selected = _selectedGeoLabelSet.contains(geoLabel);
			drawGeoLabel(graphics, scl, geoLabel, selected);
		}
	}

	/**
	 * Draw a {@link GeoLabel}.
	 * 
	 * @param graphics
	 * @param scl
	 * @param geoLabel
	 * @param selected
	 */
	private void drawGeoLabel(Graphics graphics, MapScale scl, GeoLabel geoLabel, boolean selected) {
		WorldPt worldPt = geoLabel.getWorldPt();
		int x, y;
		// Converts the label's easting and northing to screen pixels with the current scale.
		x = scl.e2x(worldPt.e);
		y = scl.n2y(worldPt.n);
		int type = 0;
		Color lineclr = Color.black;
		Color fillclr = Color.red;
		float size = 5;
		// Selected labels are drawn at size 10 instead of 5, and that is how selection shows on
		// the map.
		if (selected) {
			size = 10;
		}
		RmaSymbol.draw(graphics, x, y, type, lineclr, fillclr, size);
		String label = geoLabel.getLabel();
		if (label != null) {
			// The text starts size pixels to the right of the symbol centre, for example x=200
			// gives 205 (or 210 when selected), with its baseline at the symbol's y.
			x = (int)(x + size);
			graphics.drawString(label, x, y);
		}
	}

	/**
	 * Show the popup menu for the {@link GeoLabel} at the given point.
	 */
	@Override
	public boolean objectPopupMenu(LocalPt lpt, int modifiers) {
		GeoLabel geoLabel = findGeoLabel(lpt);
		if (geoLabel == null){
			return false;
		}
		// The popup menu comes from the frame's current module, which is assumed to be a
		// MapApplicationModule. The method returns false when no label is under the point.
		MapApplicationModule mode = (MapApplicationModule)AppDaddy.getFrame().getCurrentModule();
		return mode.objectPopupMenu(geoLabel, lpt);
	}

	public NamedType findObject(LocalPt pt) {
		return findGeoLabel(pt);
	}
	
	/**
	 * Find a {@link GeoLabel} from a {@link LocalPt}.
	 * 
	 * @param lpt
	 * @return
	 */
	private GeoLabel findGeoLabel(LocalPt lpt) {
		// Converts the screen point to world coordinates so that both lookups share the distance
		// test below.
		WorldPt wpt = _mapPanel.scale().lp2wp(lpt);
		return findGeoLabel(wpt);
	}

	/**
	 * Find a {@link GeoLabel} from a {@link WorldPt}.
	 * 
	 * @param wpt
	 * @return
	 */
	private GeoLabel findGeoLabel(WorldPt wpt) {
		int pixels = 5;
		double xScale = _mapPanel.scale().getXScale();
		// The five-pixel hit radius is converted to world units by dividing by the x scale. For
		// example, an xScale of 2.0 gives a radius of 2.5.
		double closeEnough = pixels / xScale;
		MapObjectInterface map = getMap();
		if(!(map instanceof GeoLabelManager)){
			return null;
		}
		GeoLabelManager geoLabelManager = (GeoLabelManager)map;
		List<GeoLabel> geoLabelList = geoLabelManager.getGeoLabelList();
		for(int ii = 0; ii < geoLabelList.size(); ii++){
			GeoLabel geoLabel = geoLabelList.get(ii);
			WorldPt geoWpt = geoLabel.getWorldPt();
			double distToPoint = wpt.distToPoint(geoWpt); 
			// The first label within the radius wins, so of two overlapping labels the one earlier
			// in the list is returned.
			if (distToPoint < closeEnough)
				return geoLabel;
		}
		return null;
	}

	@Override
	public NamedType objectSelect(LocalPt pt, int modifiers) {
		GeoLabel geoLabel = findGeoLabel(pt);
		if (geoLabel == null){
			return null;
		}
		// Adds to the selection without clearing it. Callers clear it first when they want a
		// single selection.
		_selectedGeoLabelSet.add(geoLabel);
		return geoLabel;
	}

	/**
	 * Add the selected {@link GeoLabel} to the selected {@link GeoLabel} collection,
	 * clearing the collection first unless <code>add</code> is set.
	 * 
	 * @param label
	 * @param add
	 */
	public void setSelectedGeoLabel(GeoLabel label, boolean add) {
		if (!add){
			_selectedGeoLabelSet.clear();
		}
		if (label != null){
			_selectedGeoLabelSet.add(label);
		}
		// Repaints at once so that the size of the selected symbols is updated.
		getMapPanel().paintMap();
	}

	@Override
	public NamedType[] getSelections() {
		int size = _selectedGeoLabelSet.size();
		// The array is typed GeoLabel[] even when it is empty, and GeoLabelMouseAdapter's drag
		// handler checks for that type.
		GeoLabel[] namedTypeArray = new GeoLabel[size];
		_selectedGeoLabelSet.toArray(namedTypeArray);
		return namedTypeArray;
	}

	@Override
	public void clearSelection() {
		_selectedGeoLabelSet.clear();
	}

	/**
	 * Removes a single label. The mouse adapter uses it to toggle off a label that was already
	 * selected.
	 */
	public void clearSelection(NamedType objectSelect) {
		_selectedGeoLabelSet.remove(objectSelect);
	}

	@Override
	public void addMapMouseHandlers(MapWindow mapWindow) {
		// The handler is registered under GeoLabel.class, and removeMapMouseHandlers removes it by
		// that same key.
		GeoLabelMouseHandler geoLabelMouseHandler = new GeoLabelMouseHandler(mapWindow.getMapPanel(), (GeoLabelManager)getMap());
		mapWindow.addMapMouseHandler(GeoLabel.class, geoLabelMouseHandler);
	}

	@Override
	public void removeMapMouseHandlers(MapWindow schematic) {
		schematic.removeMapMouseHandler(GeoLabel.class);
	}
}

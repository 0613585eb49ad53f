/*
 * Turns mouse actions on the map into GeoLabel edits. Ctrl-click adds a label, left-click selects
 * one, Shift-click toggles one, right-click shows a popup, and a left-drag moves every selected
 * label. Each action looks up the panel's GeoLabelManagerGlyph and does nothing when there is
 * none. Press, drag and release share _oldLocalPt, which holds the last pointer position during a
 * drag.
 */
package com.ixnebex.examples.sampleApp.map;

import com.ixnebex.examples.sampleApp.model.GeoLabel;
import com.ixnebex.examples.sampleApp.model.GeoLabelManager;

import hec.lang.NamedType;
import hec.map.LocalPt;
import hec.map.MapCanvas;
import hec.map.MapGlyph;
import hec.map.MapMouseAdapter;
import hec.map.MapObjectInterface;
import hec.map.MapPanel;
import hec.map.MapScale;
import hec.map.WorldPt;

import java.awt.event.MouseEvent;
import java.util.Arrays;

import javax.swing.SwingUtilities;

/**
 * A mouse adapter for adding, selecting and moving {@link GeoLabel}s.
 */
public class GeoLabelMouseAdapter extends MapMouseAdapter{

	/**
	 * The screen point of the previous press or drag event. It is null between drags.
	 */
	private LocalPt _oldLocalPt;

	public GeoLabelMouseAdapter(MapPanel panel,	MapCanvas canvas) {
		super(panel, canvas);
	}

	public void mouseClicked(MouseEvent event) {
		// The Ctrl test must come before the plain left-button test, or Ctrl-clicks would select
		// instead of adding.
		if (SwingUtilities.isLeftMouseButton(event) && event.isControlDown()) {
			addGeoLabel(event);
		} else if (SwingUtilities.isLeftMouseButton(event)) {
			selectGeoLabel(event, event.isShiftDown());
		} else if (SwingUtilities.isRightMouseButton(event)) {
			showPopup(event);
		}	
	}

	/**
	 * Add a {@link GeoLabel}.
	 * 
	 * @param event
	 */
	private void addGeoLabel(MouseEvent event) {
		MapScale scale = _mapPanel.scale();
		int x = event.getX();
		int y = event.getY();
		// Converts the click pixel to easting and northing, and the new label is placed there.
		double e = scale.x2e(x);
		double n = scale.y2n(y);
		MapGlyph glyph = _mapPanel.findGlyphOfClass(GeoLabelManagerGlyph.class.getName());
		if(glyph == null){
			return;
		}
		MapObjectInterface map = glyph.getMap();
		if(map instanceof GeoLabelManager){
			GeoLabelManager geoLabelManager = (GeoLabelManager)map;
			GeoLabel geoLabel = new GeoLabel(e,n);
			geoLabelManager.addGeoLabel(geoLabel);
			_mapPanel.paintMap();
		}		
	}
	
	/**
	 * Show the {@link GeoLabelManager} popup menu.
	 * 
	 * @param event
	 */
	private void showPopup(MouseEvent event) {
		MapGlyph glyph = _mapPanel.findGlyphOfClass(GeoLabelManagerGlyph.class.getName());
		if(glyph == null){
			return;
		}
		LocalPt pt = new LocalPt(event.getX(), event.getY());
		int modifiers = event.getModifiers();
		glyph.objectPopupMenu(pt, modifiers);
	}

	/**
	 * Find the {@link GeoLabel} by the mouse event and then set is as the selected {@link GeoLabel}.
	 * 
	 * @param event
	 * @param shiftDown
	 */
	private NamedType selectGeoLabel(MouseEvent event, boolean shiftDown) {
		MapGlyph glyph = _mapPanel.findGlyphOfClass(GeoLabelManagerGlyph.class.getName());
		if(glyph == null){
			return null;
		}
		LocalPt pt = new LocalPt(event.getX(), event.getY());
		int modifiers = event.getModifiers();
		// Without Shift the selection is cleared first, so the snapshot below is empty and the
		// clicked label ends up as the only selection.
		if (!shiftDown)
			glyph.clearSelection();
		NamedType[] namedTypeArray = glyph.getSelections();
		NamedType objectSelect = glyph.objectSelect(pt, modifiers);
		// The snapshot is taken before objectSelect adds the clicked label. If Shift is held and
		// label A was already selected, A is in the snapshot and gets removed, which toggles it
		// off. A null hit never matches, because the array holds no nulls.
		if (Arrays.asList(namedTypeArray).contains(objectSelect))
			((GeoLabelManagerGlyph)glyph).clearSelection(objectSelect);
		_mapPanel.paintMap();
		return objectSelect;
	}

	/**
	 * Capture the mouse click location.
	 */
	public void mousePressed(MouseEvent e) {
		// Ctrl-presses are ignored, so an add-click never begins a drag.
		if (SwingUtilities.isLeftMouseButton(e) && !e.isControlDown()) {
			_oldLocalPt = new LocalPt(e.getX(), e.getY());

		}
	}

	/**
	 * Move the selected {@link GeoLabel} to the new mouse position.
	 */
	public void mouseDragged(MouseEvent event)  {
		LocalPt pt = new LocalPt(event.getX(), event.getY());
		if (_oldLocalPt == null) {
			// A drag with no recorded press only seeds the position, and movement starts on the
			// next event.
			_oldLocalPt = pt;
			return;
		}
		MapGlyph glyph = _mapPanel.findGlyphOfClass(GeoLabelManagerGlyph.class.getName());
		if(glyph == null){
			return;
		}
		event.getModifiers();
		NamedType[] namedTypeArray = glyph.getSelections();
		// Returns early unless getSelections gives a GeoLabel array. An empty array passes the
		// test and moves nothing.
		if(!(namedTypeArray instanceof GeoLabel[])){
			return;
		}
		GeoLabel[] geoLabelArray = (GeoLabel[])namedTypeArray;
		MapScale scale = _mapPanel.scale();
		WorldPt oldWp = scale.lp2wp(_oldLocalPt);
		WorldPt newWp = scale.lp2wp(pt);
		// The world delta of this step is added to each point that getWorldPt returns. For
		// example, moving from e=100 to e=103 adds 3 to every selected label's easting.
		double diffe = newWp.e - oldWp.e;
		double diffn = newWp.n - oldWp.n;
		for(int ii = 0; ii < geoLabelArray.length; ii++){
			WorldPt arrayWpt = geoLabelArray[ii].getWorldPt();
			arrayWpt.e += diffe;
			arrayWpt.n += diffn;
		}
		_mapPanel.paintMap();
		MapObjectInterface map = glyph.getMap();
		if(map instanceof GeoLabelManager){
			GeoLabelManager geoLabelManager = (GeoLabelManager)map;
			geoLabelManager.setModified(true);
		}
		// Moves the reference point forward, so the next delta counts only from this event.
		_oldLocalPt = pt;
	}

	public void mouseReleased(MouseEvent event) {
		// Clears the drag origin, so the next drag starts fresh.
		_oldLocalPt = null;
		_mapPanel.paintMap();
	}

}

/*
 * A layer selection for a map glyph that keeps its shown checkbox in step with the glyph's drawing
 * attribute set. The constructor registers it as a listener, refresh and attributeChanged click
 * the checkbox when it disagrees with the attribute set, and cleanUp unregisters it. The layer
 * cannot be removed, relabelled or given a legend, and the attribute set shows and closes its
 * options dialog.
 */
package com.ixnebex.map;

import hec.event.AttributeChangedListener;
import hec.map.JLayerSelection;
import hec.map.JLayerSelectionParent;
import hec.map.MapGlyph;
import hec.map.MapPanel;
import hec.map.ModelDrawingAttributeSet;

import java.awt.Color;

import javax.swing.JFrame;

public class AbstractManagerGlyphSelection extends JLayerSelection implements AttributeChangedListener{

	protected Color _color = null;
	protected ModelDrawingAttributeSet _modelDas;
	String _attributeName;

	public AbstractManagerGlyphSelection(	JLayerSelectionParent parent, JFrame parentFrame, MapPanel mapPanel, MapGlyph glyph, String attributeName){
		super(parent, parentFrame, mapPanel, glyph);
		_modelDas = glyph.getAttributeSet();
		// The attribute set may be null, so each later use of _modelDas checks it first.
		if(_modelDas != null)
			_modelDas.addAttributeChangedListener(this);
		_attributeName = attributeName;
		addOptionsPopupMenu();
		// refresh runs last because it reads _modelDas, which must already be assigned.
		refresh();
	}

	/**
	 * Call this when the selection is discarded so the attribute set stops notifying this
	 * listener.
	 */
	public void cleanUp(){
		if(_modelDas != null)_modelDas.removeAttributeChangeListener(this);
	}

	public void setLayerColor(Color color) {
		_color = color;
	}


	public Color getLayerColor() {
		return _color;
	}
	
	
	/**
	 * 
	 * @return - true if the glyph's attribute set names a draw properties dialog class
	 */
	@Override
	public boolean hasOptionDialog(){
		ModelDrawingAttributeSet aset = _glyph.getAttributeSet();
		boolean rv;
		if(aset!=null && aset.getDrawPropDialogClassname()!=null)
			rv =  true; 
		else
			rv = false;
		return rv;
	}
	
	
	/**
	 * Displays the Options dialog
	 */
	@Override
	public void showOptionDialog(){
		if(_modelDas == null) return;
		_modelDas.displayDrawPropDialogClass(_parentFrame, false);
	}
	
	/**
	 * Closes the Options dialog
	 */
	public void closeOptionDialog(){
		if(_modelDas == null)return;
		_modelDas.closeDrawPropDialog();
	}
	
	
	public boolean isRemovable() {
		return false;
	}
	
	protected boolean hasChangableLabel(){
		return false;
	}
	
	public boolean hasLegend(){
		return false;
	}
	/**
	 * Refreshes the selection and syncs the shown checkbox with the attribute set
	 */
	public void refresh(){
		super.refresh();
		// doClick toggles the box as a user click would, so it is clicked only when the box
		// differs from isShown.
		if(_modelDas!=null && (_modelDas.isShown()) != _layerShown.isSelected()) _layerShown.doClick();
		
		if(_copyOfData == null)return;
		
	}

	@Override
	public void attributeChanged(String model, String attrName, boolean shown) {
		// Events for other model names are ignored, and only the "shown" attribute is acted on.
		if(!model.equals(_attributeName)) return;
			
		if(attrName.equals("shown")){
			// doClick(0) toggles the box with no press delay.
			if(shown != _layerShown.isSelected()) _layerShown.doClick(0);
		}
		
	}
	
}

/*
 * Supplies the browser-specific parts of the display-properties dialog action. The glyph to edit
 * is found by class on the active map window's panel, and the dialog is a DisplayPropChooser.
 */
package com.ixnebex.client;

import com.ixnebex.animation.action.AbstractDisplayPropertiesDialogAction;
import com.ixnebex.animation.dialogs.AbstractDisplayPropChooser;
import com.ixnebex.animation.map.DisplayPropertiesGlyph;

import hec.map.MapGlyph;

import java.awt.Frame;

public class DisplayPropertiesDialogAction extends AbstractDisplayPropertiesDialogAction
{
	public DisplayPropertiesDialogAction(Class glyphClass)
	{
		super(glyphClass);
	}
	
	protected MapGlyph getDisplayPropertiesGlyph()
	{
		BrowserFrame frame = Browser.getBrowserFrame();
		MapSchematic map = frame.getActiveMapWindow();
		// The lookup uses the fully qualified class name of the glyph class given to the
		// constructor.
		return map.getMapPanel().findGlyphOfClass(getGlyphClass().getName());
	}
	
	protected AbstractDisplayPropChooser createPropertyChooserDialog(Frame parent, DisplayPropertiesGlyph glyph)
	{
		return new DisplayPropChooser(parent, glyph);
	}
	
}

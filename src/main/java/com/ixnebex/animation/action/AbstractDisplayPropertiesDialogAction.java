/*
 * Opens a properties chooser for the glyph a subclass provides, keeping one chooser per action.
 * The action does nothing unless that glyph is a DisplayPropertiesGlyph, and an open chooser is
 * brought to the front instead of building another. A new chooser is parented on the application
 * frame and given the renderer from getListCellRenderer.
 */
package com.ixnebex.animation.action;

import com.ixnebex.animation.dialogs.AbstractDisplayPropChooser;
import com.ixnebex.animation.map.DisplayPropertiesGlyph;

import hec.appInterface.AppDaddy;
import hec.map.MapGlyph;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ListCellRenderer;

/**
 * Action that opens a display properties chooser dialog for a
 * DisplayPropertiesGlyph.
 */
public abstract class AbstractDisplayPropertiesDialogAction extends
		AbstractAction
{
	/**
	 * Stored only so subclasses can read it through getGlyphClass.
	 */
	private Class _glyphClass;
	private com.ixnebex.animation.dialogs.AbstractDisplayPropChooser _chooser;

	public AbstractDisplayPropertiesDialogAction(Class glyphClass)
	{

		_glyphClass = glyphClass;
	}

	// opens the properties chooser, or brings an open one to the front
	public void actionPerformed(ActionEvent e)
	{

		MapGlyph glyph = getDisplayPropertiesGlyph();
		// A null glyph also fails this test, so the action then does nothing.
		if (! (glyph instanceof DisplayPropertiesGlyph))
			return;
		if (_chooser != null && _chooser.isVisible())
		{
			_chooser.toFront();
			return;
		}
		DisplayPropertiesGlyph fglyph = (DisplayPropertiesGlyph) glyph;
		_chooser = createPropertyChooserDialog((Frame) AppDaddy.getFrame(),
				fglyph);
		_chooser.setListCellRenderer(getListCellRenderer());
		_chooser.setVisible(true);
	}

	protected Class getGlyphClass()
	{

		return _glyphClass;
	}

	protected abstract MapGlyph getDisplayPropertiesGlyph();

	protected abstract AbstractDisplayPropChooser createPropertyChooserDialog(
			Frame parent, DisplayPropertiesGlyph mapGlyph);

	public ListCellRenderer getListCellRenderer()
	{

		// No renderer by default; subclasses override this to give one to each new chooser.
		return null;
	}

	public void paintColorContour()
	{

		// Repaints only while the chooser is showing; a closed or never-opened chooser is skipped.
		if(_chooser != null && _chooser.isVisible())
			_chooser.paintColorContour();
	}
}

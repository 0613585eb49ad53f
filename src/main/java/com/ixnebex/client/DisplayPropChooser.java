/*
 * Fits the shared display-properties chooser to the browser frame. It takes its map panel from the
 * active map window and keeps the dialog's size and position in the frame's preferences under a
 * key built from the glyph's class. It registers its map-frame listener with MapSchematic only
 * when a browser exists, and removes it whenever the dialog is hidden.
 */
package com.ixnebex.client;

import com.ixnebex.animation.dialogs.AbstractDisplayPropChooser;
import com.ixnebex.animation.map.DisplayPropertiesGlyph;

import hec.map.MapPanel;

import java.awt.Frame;

import rma.util.RMAIO;

public class DisplayPropChooser extends AbstractDisplayPropChooser
{

	public DisplayPropChooser(Frame parent,
			DisplayPropertiesGlyph glyph)
	{
		super(parent, glyph);
	}
	
	protected void addListeners()
	{
		super.addListeners();
		if (Browser.getBrowser() != null)
		{
			MapSchematic.addStaticInternalFrameListener(_mapFrameAdapter);
		}
	}

	protected void setDialogSizeAndLocation()
	{
		// Saving builds the key exactly the same way, so a size saved on close is what this lookup
		// restores.
		Browser.getBrowserFrame().getPreferences().setWindowSizeLocation(this, "DisplayPropChooser"+RMAIO.getFileExtension(getGlyph().getClass().getName()));
	}
	
	protected void saveDialogSizeAndLocation()
	{
		Browser.getBrowserFrame().getPreferences().saveWindowSizeLocation(this, "DisplayPropChooser"+RMAIO.getFileExtension(getGlyph().getClass().getName()));
	}
	
	public static void main(String[] args)
	{
		// Opens the chooser with no parent frame and no glyph, at a fixed screen position.
		DisplayPropChooser chooser = new DisplayPropChooser((Frame) null, null);
		chooser.setLocation(200, 200);
		chooser.setVisible(true);
	}

	protected MapPanel getMapPanel()
	{
		BrowserFrame frame = Browser.getBrowserFrame();
		MapSchematic map = frame.getActiveMapWindow();
		// Uses whatever window is active when called, so there must be an active map window.
		return map.getMapPanel();
	}

	public void setVisible(boolean b)
	{
		super.setVisible(b);
		if (!b)
		{
			// Undoes the registration made in addListeners, so a hidden chooser stops getting
			// map-frame events.
			MapSchematic.removeStaticInternalFrameListener(_mapFrameAdapter);
		}
	}

}

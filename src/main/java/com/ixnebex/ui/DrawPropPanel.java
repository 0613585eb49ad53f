/*
 * Abstract base panel for editing draw property data. A subclass fills its controls from an
 * AbstractDrawPropData, builds a new one from them on save, resets to defaults without any data
 * when the theme changes, and names its tab. The constructors only pass through to JPanel, with or
 * without a layout manager.
 */
package com.ixnebex.ui;

import com.ixnebex.map.AbstractDrawPropData;

import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * Implementation of this class can be contributed by 
 * external applications that also contribute their
 * own draw props.
 */
public abstract class DrawPropPanel extends JPanel
{
	/**
	 * Constructs a new DrawPropPanel.
	 */
	public DrawPropPanel()
	{
		super();
	}
	
	/**
	 * Constructs a new DrawPropPanel with
	 * the specified layout manager.
	 */
	public DrawPropPanel(LayoutManager mgr)
	{
		super(mgr);
	}
	
	/**
	 * This method is called to fill in this panel with 
	 * the given draw property data.
	 */
	public abstract void fillPanel(AbstractDrawPropData data);
	
	/**
	 * Returns new draw property data according to what is in
	 * the controls contained in this panel.
	 *
	 * @return The draw property data from this panel.
	 */
	public abstract AbstractDrawPropData saveDrawPropData();
	
	/**
	 * Clears and sets the form has any defaults.  Unlike fillPanel() 
	 * this method does not have any argument so we can use this method to clear 
	 * and set defaults if we are changing themes.
	 */
	public abstract void resetPanel();
	
	/**
	 * Returns the name of this tab.
	 *
	 * @return the name of this tab
	 */
	public abstract String getTabName();
}

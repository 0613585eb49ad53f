/*
 * Forwards internal-frame open, close and activate events to the browser's maps tab, so the tab
 * can track which maps exist and which is current. Each handler looks the tab up again on every
 * event instead of caching it. The event's frame is cast to MapSchematic, so this listener must
 * only be attached to MapSchematic frames; any other frame type makes the cast throw.
 */
package com.ixnebex.client;

import com.ixnebex.ui.MapTab;

import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * Responds to mapping events and notifies maps tab
 * @see MapSchematic
 */
@SuppressWarnings("javadoc")
public class MapTabUpdater extends InternalFrameAdapter
{
	/**
	 * Called when internal frame is opened, which in this case is a map.
	 * Notifies the MapTab of the event.
	 * @see com.ixnebex.ui.MapTab#mapOpened(MapSchematic)
	 */
	@Override
	public void internalFrameOpened(InternalFrameEvent e)
	{
		MapTab mapTab = Browser.getBrowserFrame().getMapsTab();
		// A missing maps tab means the event is simply dropped; nothing is queued for a tab
		// created later.
		if (mapTab != null)
			mapTab.mapOpened((MapSchematic)e.getInternalFrame());
	}
	/**
	 * Called when internal frame is closed, which in this case is a map.
	 * Notifies the MapTab of the event.
	 * @see com.ixnebex.ui.MapTab#mapClosed(MapSchematic)
	 */
	@Override
	public void internalFrameClosed(InternalFrameEvent e)
	{
		MapTab mapTab = Browser.getBrowserFrame().getMapsTab();
		if (mapTab != null)
			mapTab.mapClosed((MapSchematic)e.getInternalFrame());
	}
	/**
	 * Called when internal frame is activated, which in this case is a map.
	 * Notifies the MapTab of the event.
	 * @see com.ixnebex.ui.MapTab#mapActivated(MapSchematic)
	 */
	@Override
	public void internalFrameActivated(InternalFrameEvent e)
	{
		MapTab mapTab = Browser.getBrowserFrame().getMapsTab();
		if (mapTab != null)
			mapTab.mapActivated((MapSchematic)e.getInternalFrame());
	}
}

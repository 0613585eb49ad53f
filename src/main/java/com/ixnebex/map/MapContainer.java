/*
 * Declares the view state a map display exposes: the list of maps, a world-space origin and zoom,
 * the on-screen window size and location, and the visible world rectangle, plus adding and
 * removing listeners for container events.
 */
package com.ixnebex.map;

import com.ixnebex.map.event.MapContainerListener;

import hec.map.WorldPt;
import hec.map.WorldRect;

import java.awt.Dimension;
import java.awt.Point;
import java.util.List;

public interface MapContainer
{
	public List getMapsList();

	public void setMapsList(List mapslist);

	public WorldPt getOrigin();

	public void setOrigin(WorldPt origin);

	public double getZoom();

	public void setZoom(double zoom);

	public void setMapWindowSize(Dimension size);

	public void setMapWindowLocation(Point location);

	public Dimension getMapWindowSize();

	public Point getMapWindowLocation();

	public WorldRect getViewRect();

	/**
	 * Sets the visible world rectangle, e.g. in advance of the
	 * actual component showing up on screen.
	 */
	public void setViewRect(WorldRect r);

	public boolean hasMapsSet();

	public void addMapContainerListener(MapContainerListener l);
	public void removeMapContainerListener(MapContainerListener l);
}

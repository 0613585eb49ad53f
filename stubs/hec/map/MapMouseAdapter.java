/*
 * Stand-in for the absent hec.map library: the base of a map tool's mouse handling. The tool
 * panel builds an adapter from its class name through the (MapPanel, MapCanvas) constructor and
 * the canvas passes it every mouse, motion and wheel event while its tool is selected.
 */
package hec.map;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;

public class MapMouseAdapter extends MouseAdapter
{
	protected MapPanel _mapPanel;
	protected MapCanvas _mapCanvas;

	public MapMouseAdapter(MapPanel panel, MapCanvas canvas)
	{
		_mapPanel = panel;
		_mapCanvas = canvas;
	}

	/** The cursor shown on the canvas while this tool is active. */
	public Cursor getCursor()
	{
		return Cursor.getDefaultCursor();
	}
}

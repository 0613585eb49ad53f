/*
 * Stand-in for the absent hec.map library: the drawable layer of one map object on one map
 * panel. Subclasses draw the map in draw(); the base keeps the panel, the map, the shown state
 * (per glyph when the system property MapGlyph.IndividualShownState is "true", otherwise the
 * map identifier's shared state), the shared model drawing attributes, and offers line and
 * label drawing helpers. Selection and popups are no-ops unless a subclass handles them.
 */
package hec.map;

import hec.lang.NamedType;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.event.MouseEvent;

public abstract class MapGlyph
{
	protected MapPanel _mapPanel;
	protected MapObjectInterface _map;
	private boolean _shown = true;
	private boolean _closed;

	protected MapGlyph()
	{
	}

	protected MapGlyph(MapPanel panel, MapObjectInterface map)
	{
		setMapPanel(panel);
		setMap(map);
	}

	/** Draws the map in the panel's current scale. */
	public abstract void draw(Graphics g, MapScale scl);

	public MapPanel getMapPanel()
	{
		return _mapPanel;
	}

	public void setMapPanel(MapPanel panel)
	{
		_mapPanel = panel;
	}

	public MapObjectInterface getMap()
	{
		return _map;
	}

	public void setMap(MapObjectInterface map)
	{
		_map = map;
		if (map != null && map.getMapIdentifier() != null && !individualShownState())
		{
			_shown = map.getMapIdentifier().getMapShown();
		}
	}

	public String getName()
	{
		return _map != null ? _map.getName() : getClass().getSimpleName();
	}

	private static boolean individualShownState()
	{
		return Boolean.getBoolean("MapGlyph.IndividualShownState");
	}

	public boolean isShown()
	{
		if (!individualShownState() && _map != null && _map.getMapIdentifier() != null)
		{
			return _map.getMapIdentifier().getMapShown();
		}
		return _shown;
	}

	public void setShown(boolean shown)
	{
		_shown = shown;
		if (!individualShownState() && _map != null && _map.getMapIdentifier() != null)
		{
			_map.getMapIdentifier().setMapShown(shown);
		}
	}

	/** The world extent of the map, an invalid rectangle when it has none. */
	public WorldRect getBounds()
	{
		WorldRect rc = _map != null ? _map.getExtent() : null;
		return rc != null ? new WorldRect(rc) : new WorldRect();
	}

	/**
	 * The model drawing attributes shared by this map's glyphs: the set mapped (in
	 * ModelDrawingAttributeSetFactory) to the simple name of the map's class or of one of its
	 * superclasses; null when none is mapped.
	 */
	public ModelDrawingAttributeSet getAttributeSet()
	{
		if (_map == null)
		{
			return null;
		}
		for (Class<?> c = _map.getClass(); c != null && c != Object.class; c = c.getSuperclass())
		{
			ModelDrawingAttributeSet set = ModelDrawingAttributeSetFactory.getAttributeSet(c.getSimpleName());
			if (set != null)
			{
				return set;
			}
		}
		return null;
	}

	/** Stacking level of this glyph on its panel (its index in the drawing order, 0 at the bottom). */
	public float getGlyphLevel()
	{
		if (_mapPanel == null)
		{
			return 0.0F;
		}
		int idx = _mapPanel.cloneCombinedGlyphList().indexOf(this);
		return idx < 0 ? 0.0F : (float) idx;
	}

	/** Tooltip for the point under the mouse, null for none. */
	public String getToolTipText(WorldPt wpt, MouseEvent e)
	{
		return null;
	}

	/** Shows a popup for the object at the point; false when this glyph has none there. */
	public boolean objectPopupMenu(LocalPt lpt, int modifiers)
	{
		return false;
	}

	/** Selects the object at the point and returns it; null when there is none. */
	public NamedType objectSelect(LocalPt lpt, int modifiers)
	{
		return null;
	}

	public NamedType[] getSelections()
	{
		return new NamedType[0];
	}

	public void clearSelection()
	{
	}

	/** Releases the glyph: its map's data is no longer drawn through it. */
	public void close()
	{
		_closed = true;
		clearSelection();
	}

	boolean isClosed()
	{
		return _closed;
	}

	/**
	 * Draws the polyline in lineColor; with a half width of more than a pixel the line is drawn
	 * that wide. Vertices are marked in vertexColor when it differs from the line color.
	 */
	public void drawLine(Graphics g, WorldLine line, MapScale scl, double halfwidth, Color lineColor, Color vertexColor)
	{
		if (line == null || line.pts.size() == 0)
		{
			return;
		}
		int n = line.pts.size();
		int[] xs = new int[n];
		int[] ys = new int[n];
		for (int i = 0; i < n; i++)
		{
			LocalPt lp = scl.wp2lp(line.pts.elementAt(i));
			xs[i] = lp.x;
			ys[i] = lp.y;
		}
		Color old = g.getColor();
		g.setColor(lineColor != null ? lineColor : old);
		Stroke oldStroke = null;
		if (g instanceof Graphics2D && halfwidth > 1.0)
		{
			oldStroke = ((Graphics2D) g).getStroke();
			((Graphics2D) g).setStroke(new BasicStroke((float) (2.0 * halfwidth), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		}
		g.drawPolyline(xs, ys, n);
		if (oldStroke != null)
		{
			((Graphics2D) g).setStroke(oldStroke);
		}
		if (vertexColor != null && !vertexColor.equals(lineColor))
		{
			g.setColor(vertexColor);
			for (int i = 0; i < n; i++)
			{
				g.fillRect(xs[i] - 2, ys[i] - 2, 5, 5);
			}
		}
		g.setColor(old);
	}

	/**
	 * Places str along the line at position coord (0..1), turned to the line's direction and
	 * set baseoffset pixels off it on the given bank (1 left, -1 right). The label is queued on
	 * the panel's canvas, which draws labels by priority without overlaps.
	 */
	public void drawConformingString(Graphics g, MapScale scl, WorldLine line, String str, double coord,
			int baseoffset, Font font, Color color, int bank, float priority)
	{
		if (str == null || line == null || line.pts.size() == 0)
		{
			return;
		}
		WorldPt loc = new WorldPt();
		WorldPt slope = new WorldPt();
		if (!line.getSlopeAtCoord(coord, loc, slope))
		{
			return;
		}
		LocalPt lp = scl.wp2lp(loc);
		// screen y grows downward, so the northing component changes sign
		double ang = Math.atan2(-slope.n, slope.e);
		if (ang > Math.PI / 2)
		{
			ang -= Math.PI;
		}
		else if (ang < -Math.PI / 2)
		{
			ang += Math.PI;
		}
		int offset = bank == -1 ? baseoffset + (font != null ? font.getSize() : 10) : -baseoffset;
		RotatedMapText text = new RotatedMapText(str, lp.x, lp.y, ang, offset, priority, font, color, null, g);
		if (_mapPanel != null)
		{
			_mapPanel.viewport().addMapTextObject(text);
		}
		else
		{
			text.draw(g);
		}
	}

	@Override
	public String toString()
	{
		return getName();
	}
}

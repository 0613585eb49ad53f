/*
 * Stand-in for the absent hec.map.aishape library: draws a shapefile map layer: points as small
 * squares, polylines as lines and polygons filled (translucent) with an outline, in the layer's
 * colour. The map is read on first draw when it was not loaded. findShape() picks the shape
 * under a screen point, for queries.
 */
package hec.map.aishape;

import hec.map.LocalPt;
import hec.map.MapGlyph;
import hec.map.MapPanel;
import hec.map.MapScale;
import hec.map.WorldLine;
import hec.map.WorldPt;
import hec.map.WorldRegion;
import hec.map.importer.ShapeSource;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.io.IOException;
import java.util.List;

public class AiShapeGlyph extends MapGlyph implements ShapeSource
{
	private static final Color[] COLORS = {new Color(0, 0, 200), new Color(0, 140, 0), new Color(160, 80, 0),
		new Color(140, 0, 140), new Color(0, 130, 130), new Color(200, 0, 0)};
	private static int _nextColor;

	private Color _color = COLORS[(_nextColor++) % COLORS.length];
	private boolean _loadTried;

	public AiShapeGlyph(MapPanel panel, AiShapeMap map)
	{
		super(panel, map);
	}

	public AiShapeMap getShapeMap()
	{
		return (AiShapeMap) getMap();
	}

	/** The shape type of the layer's shapefile (3 polyline, 13 polylineZ, ...). */
	public int getMapType()
	{
		AiShapeMap map = getShapeMap();
		ensureLoaded(map);
		return map == null ? AiShapeObject.NULL_SHAPE : map.getType();
	}

	public Color getColor()
	{
		return _color;
	}

	public void setColor(Color color)
	{
		if (color != null)
		{
			_color = color;
		}
	}

	private void ensureLoaded(AiShapeMap map)
	{
		if (map != null && !map.isLoaded() && !_loadTried)
		{
			_loadTried = true;
			try
			{
				map.load();
			}
			catch (IOException e)
			{
				System.out.println("AiShapeGlyph: can't read " + map.getMapIdentifier().getPath() + ": " + e.getMessage());
			}
		}
	}

	@Override
	public void draw(Graphics g, MapScale scl)
	{
		AiShapeMap map = getShapeMap();
		ensureLoaded(map);
		if (map == null || !isShown())
		{
			return;
		}
		List shapes = map.getShapes();
		Color old = g.getColor();
		for (int i = 0; i < shapes.size(); i++)
		{
			AiShapeObject shape = (AiShapeObject) shapes.get(i);
			if (shape instanceof AiShapePoint)
			{
				LocalPt lp = scl.wp2lp(((AiShapePoint) shape).getPoint());
				g.setColor(_color);
				g.fillRect(lp.x - 2, lp.y - 2, 5, 5);
			}
			else if (shape instanceof AiShapeArc)
			{
				List<WorldLine> lines = ((AiShapeArc) shape).getLines();
				for (int j = 0; j < lines.size(); j++)
				{
					drawLine(g, lines.get(j), scl, 0.5, _color, _color);
				}
			}
			else if (shape instanceof AiShapePolygon)
			{
				drawPolygon(g, scl, (AiShapePolygon) shape);
			}
		}
		g.setColor(old);
	}

	private void drawPolygon(Graphics g, MapScale scl, AiShapePolygon poly)
	{
		List<WorldRegion> regions = poly.getRegions();
		for (int j = 0; j < regions.size(); j++)
		{
			WorldRegion reg = regions.get(j);
			int n = reg.pts.size();
			int[] xs = new int[n];
			int[] ys = new int[n];
			for (int k = 0; k < n; k++)
			{
				LocalPt lp = scl.wp2lp(reg.pts.get(k));
				xs[k] = lp.x;
				ys[k] = lp.y;
			}
			if (g instanceof Graphics2D)
			{
				Graphics2D g2 = (Graphics2D) g;
				Composite c = g2.getComposite();
				g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.3F));
				g2.setColor(_color);
				g2.fillPolygon(xs, ys, n);
				g2.setComposite(c);
			}
			g.setColor(_color);
			g.drawPolygon(xs, ys, n);
		}
	}

	/** The last-drawn (topmost) shape within 4 pixels of the screen point; null when none. */
	public AiShapeObject findShape(LocalPt lpt)
	{
		AiShapeMap map = getShapeMap();
		if (map == null || lpt == null || _mapPanel == null)
		{
			return null;
		}
		MapScale scl = _mapPanel.scale();
		WorldPt wpt = scl.lp2wp(lpt);
		WorldPt wpt2 = scl.lp2wp(new LocalPt(lpt.x + 4, lpt.y));
		double tol = Math.abs(wpt2.e - wpt.e);
		List shapes = map.getShapes();
		for (int i = shapes.size() - 1; i >= 0; i--)
		{
			AiShapeObject shape = (AiShapeObject) shapes.get(i);
			if (shape.isNear(wpt, tol))
			{
				return shape;
			}
		}
		return null;
	}
}

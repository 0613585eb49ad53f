/*
 * Stand-in for the absent hec.map library: the drawing surface of a map panel. The map is drawn
 * into an off-screen image (background colour, optional grid, each shown layer in order, then
 * the queued labels) which paintComponent copies to the screen. Mouse events go to the active
 * map tool (MapMouseAdapter); the wheel zooms about the mouse; tooltips come from the layers.
 */
package hec.map;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.Area;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.JPanel;

public class MapCanvas extends JPanel
{
	private final MapPanel _mapPanel;
	private BufferedImage _buffer;
	private boolean _drawGrids;
	private Color _backgroundColor = Color.white;
	private MapMouseAdapter _adapter;
	private final List<RotatedMapText> _texts = new ArrayList<RotatedMapText>();
	private Rectangle _rubberBand;

	MapCanvas(MapPanel panel)
	{
		_mapPanel = panel;
		setOpaque(true);
		setBackground(_backgroundColor);
		setPreferredSize(new Dimension(400, 300));
		setToolTipText("");
		addComponentListener(new ComponentAdapter()
		{
			@Override
			public void componentResized(ComponentEvent e)
			{
				if (getWidth() > 0 && getHeight() > 0)
				{
					_mapPanel.scale().setViewRect(new LocalRect(0, 0, getWidth(), getHeight()));
					_mapPanel.viewResized();
					_mapPanel.paintMap();
				}
			}
		});
		addMouseWheelListener(new MouseWheelListener()
		{
			@Override
			public void mouseWheelMoved(MouseWheelEvent e)
			{
				double factor = e.getWheelRotation() < 0 ? 1.25 : 0.8;
				_mapPanel.zoomByFactor(factor, new LocalPt(e.getX(), e.getY()));
			}
		});
	}

	public MapMouseAdapter getMapMouseAdapter()
	{
		return _adapter;
	}

	/** Replaces the active tool's adapter; null removes it. */
	void setMapMouseAdapter(MapMouseAdapter adapter)
	{
		if (_adapter != null)
		{
			removeMouseListener(_adapter);
			removeMouseMotionListener(_adapter);
		}
		_adapter = adapter;
		if (adapter != null)
		{
			addMouseListener(adapter);
			addMouseMotionListener(adapter);
			setCursor(adapter.getCursor());
		}
	}

	public boolean getDrawGrids()
	{
		return _drawGrids;
	}

	public void setDrawGrids(boolean drawGrids)
	{
		_drawGrids = drawGrids;
		_mapPanel.paintMap();
	}

	public Color getBackgroundColor()
	{
		return _backgroundColor;
	}

	public void setBackgroundColor(Color color)
	{
		if (color == null)
		{
			return;
		}
		_backgroundColor = color;
		setBackground(color);
		_mapPanel.paintMap();
	}

	/** The map scale 1:N of the current view (world units taken as feet). */
	public double computeMapScale()
	{
		int dpi;
		try
		{
			dpi = Toolkit.getDefaultToolkit().getScreenResolution();
		}
		catch (Exception e)
		{
			dpi = 96;
		}
		return _mapPanel.scale().computeMapScale(dpi);
	}

	/** Queues a label to be drawn, by priority and without overlaps, after the layers. */
	public void addMapTextObject(RotatedMapText text)
	{
		if (text != null)
		{
			synchronized (_texts)
			{
				_texts.add(text);
			}
		}
	}

	/** The graphics of the off-screen map image; callers draw on it and then call paintImage. */
	public Graphics getBufferedGraphics()
	{
		return buffer().getGraphics();
	}

	private BufferedImage buffer()
	{
		int w = Math.max(1, getWidth());
		int h = Math.max(1, getHeight());
		if (_buffer == null || _buffer.getWidth() != w || _buffer.getHeight() != h)
		{
			_buffer = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		}
		return _buffer;
	}

	void setRubberBand(Rectangle r)
	{
		_rubberBand = r;
		repaint();
	}

	/** Draws the whole map into the off-screen image. */
	void render()
	{
		BufferedImage img = buffer();
		Graphics2D g = img.createGraphics();
		try
		{
			renderInto(g, img.getWidth(), img.getHeight());
		}
		finally
		{
			g.dispose();
		}
	}

	private void renderInto(Graphics g, int w, int h)
	{
		g.setColor(_backgroundColor);
		g.fillRect(0, 0, w, h);
		MapScale scl = _mapPanel.scale();
		if (_drawGrids)
		{
			drawGrid(g, scl, w, h);
		}
		synchronized (_texts)
		{
			_texts.clear();
		}
		double mapScale = computeMapScale();
		List<MapGlyph> glyphs = _mapPanel.cloneCombinedGlyphList();
		for (int i = 0; i < glyphs.size(); i++)
		{
			MapGlyph glyph = glyphs.get(i);
			if (glyph == null || !glyph.isShown() || glyph.isClosed())
			{
				continue;
			}
			MapObjectInterface map = glyph.getMap();
			if (map != null && map.getMapIdentifier() != null && !map.getMapIdentifier().isScaleShown(mapScale))
			{
				continue;
			}
			Graphics gg = g.create();
			try
			{
				glyph.draw(gg, scl);
			}
			catch (RuntimeException ex)
			{
				System.out.println("MapCanvas: error drawing layer " + glyph.getName() + ": " + ex);
			}
			finally
			{
				gg.dispose();
			}
		}
		drawTexts(g);
	}

	private void drawTexts(Graphics g)
	{
		List<RotatedMapText> texts;
		synchronized (_texts)
		{
			texts = new ArrayList<RotatedMapText>(_texts);
			_texts.clear();
		}
		Collections.sort(texts, new Comparator<RotatedMapText>()
		{
			@Override
			public int compare(RotatedMapText a, RotatedMapText b)
			{
				return Float.compare(b.getPriority(), a.getPriority());
			}
		});
		Area used = new Area();
		for (int i = 0; i < texts.size(); i++)
		{
			Shape outline = texts.get(i).getOutline();
			Area a = new Area(outline);
			a.intersect(used);
			if (!a.isEmpty())
			{
				continue;
			}
			texts.get(i).draw(g);
			used.add(new Area(outline));
		}
	}

	/** Grid lines at a round world spacing giving roughly 100-pixel cells. */
	private void drawGrid(Graphics g, MapScale scl, int w, int h)
	{
		double pps = scl.getXScale();
		if (!(pps > 0.0))
		{
			return;
		}
		double raw = 100.0 / pps;
		double step = Math.pow(10.0, Math.floor(Math.log10(raw)));
		if (raw / step >= 5.0)
		{
			step *= 5.0;
		}
		else if (raw / step >= 2.0)
		{
			step *= 2.0;
		}
		g.setColor(Color.lightGray);
		WorldRect view = scl.getWorldRect();
		for (double e = Math.ceil(view.w / step) * step; e <= view.e; e += step)
		{
			int x = scl.e2x(e);
			g.drawLine(x, 0, x, h);
		}
		for (double n = Math.ceil(view.s / step) * step; n <= view.n; n += step)
		{
			int y = scl.n2y(n);
			g.drawLine(0, y, w, y);
		}
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		if (_buffer == null || _buffer.getWidth() != Math.max(1, getWidth()) || _buffer.getHeight() != Math.max(1, getHeight()))
		{
			render();
		}
		g.drawImage(_buffer, 0, 0, null);
		if (_rubberBand != null)
		{
			g.setColor(Color.black);
			g.drawRect(_rubberBand.x, _rubberBand.y, _rubberBand.width, _rubberBand.height);
		}
	}

	/** Printing and image export draw the map afresh at the canvas size. */
	@Override
	public void print(Graphics g)
	{
		renderInto(g, Math.max(1, getWidth()), Math.max(1, getHeight()));
	}

	@Override
	public String getToolTipText(MouseEvent e)
	{
		WorldPt wpt = _mapPanel.scale().lp2wp(new LocalPt(e.getX(), e.getY()));
		List<MapGlyph> glyphs = _mapPanel.cloneCombinedGlyphList();
		for (int i = glyphs.size() - 1; i >= 0; i--)
		{
			MapGlyph glyph = glyphs.get(i);
			if (glyph != null && glyph.isShown())
			{
				String tip = glyph.getToolTipText(wpt, e);
				if (tip != null)
				{
					return tip;
				}
			}
		}
		return null;
	}
}

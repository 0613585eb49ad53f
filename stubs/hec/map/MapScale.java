/*
 * Stand-in for the absent hec.map library: converts between world coordinates and the pixels
 * of a map canvas. The view is the canvas rectangle (0,0,width,height); the origin is the world
 * point at its top-left corner; the scale is in pixels per world unit (the same on both axes),
 * and the zoom is that scale relative to the one that fits the region extents in the view.
 * The region extents are the world area the map shows in full ("show all"); while they are
 * the default (placeholder) extents, the first grown rectangle replaces them.
 */
package hec.map;

public class MapScale
{
	private final WorldPt _origin = new WorldPt(0.0, 0.0);
	private double _pixelsPerUnit = 1.0;
	private final LocalRect _viewRect = new LocalRect(0, 0, 1, 1);
	private final WorldRect _regionExtents = new WorldRect(-1000.0, 1000.0, 1000.0, -1000.0);
	private boolean _defaultRegionExtents = true;
	/** Whether the view was zoomed or moved since it last showed all. */
	boolean _viewPlaced;

	public MapScale()
	{
	}

	// ---- conversions ----

	public int e2x(double e)
	{
		return (int) Math.round((e - _origin.e) * _pixelsPerUnit) + _viewRect.x;
	}

	public int n2y(double n)
	{
		return (int) Math.round((_origin.n - n) * _pixelsPerUnit) + _viewRect.y;
	}

	public double x2e(int x)
	{
		return _origin.e + (x - _viewRect.x) / _pixelsPerUnit;
	}

	public double y2n(int y)
	{
		return _origin.n - (y - _viewRect.y) / _pixelsPerUnit;
	}

	public LocalPt wp2lp(WorldPt wp)
	{
		return new LocalPt(e2x(wp.e), n2y(wp.n));
	}

	public WorldPt lp2wp(LocalPt lp)
	{
		return new WorldPt(x2e(lp.x), y2n(lp.y));
	}

	/** Converts into the given world point and returns it. */
	public WorldPt lp2wp(LocalPt lp, WorldPt wp)
	{
		wp.init(x2e(lp.x), y2n(lp.y));
		return wp;
	}

	public LocalRect wr2lr(WorldRect wr)
	{
		int x0 = e2x(wr.w);
		int y0 = n2y(wr.n);
		int x1 = e2x(wr.e);
		int y1 = n2y(wr.s);
		return new LocalRect(Math.min(x0, x1), Math.min(y0, y1), Math.abs(x1 - x0), Math.abs(y1 - y0));
	}

	public WorldRect lr2wr(LocalRect lr)
	{
		return new WorldRect(x2e(lr.x), y2n(lr.y), x2e(lr.x + lr.width), y2n(lr.y + lr.height));
	}

	/** Pixels per world unit across the screen. */
	public double getXScale()
	{
		return _pixelsPerUnit;
	}

	// ---- view ----

	/** The world point at the top-left corner of the view (a copy). */
	public WorldPt getOrigin()
	{
		return new WorldPt(_origin);
	}

	public void setOrigin(WorldPt origin)
	{
		if (origin != null && origin.isValid())
		{
			_origin.init(origin);
			_viewPlaced = true;
		}
	}

	/** The canvas rectangle, in pixels (a copy). */
	public LocalRect getViewRect()
	{
		return new LocalRect(_viewRect.x, _viewRect.y, _viewRect.width, _viewRect.height);
	}

	/** Sets the canvas rectangle; the origin and the zoom are kept. */
	public void setViewRect(LocalRect lr)
	{
		if (lr != null && lr.width > 0 && lr.height > 0)
		{
			double zoom = getZoom();
			_viewRect.setBounds(lr.x, lr.y, lr.width, lr.height);
			_pixelsPerUnit = fitScale(_regionExtents) * zoom;
		}
	}

	/** The world area currently in view. */
	public WorldRect getWorldRect()
	{
		return lr2wr(_viewRect);
	}

	private double fitScale(WorldRect rc)
	{
		if (rc == null || !rc.isValid())
		{
			return 1.0;
		}
		double w = rc.e - rc.w;
		double h = rc.n - rc.s;
		if (w <= 0.0 && h <= 0.0)
		{
			return 1.0;
		}
		double sx = w > 0.0 ? _viewRect.width / w : Double.MAX_VALUE;
		double sy = h > 0.0 ? _viewRect.height / h : Double.MAX_VALUE;
		return Math.min(sx, sy);
	}

	/** The scale relative to the one that shows all the region extents (1 = show all). */
	public double getZoom()
	{
		return _pixelsPerUnit / fitScale(_regionExtents);
	}

	/** Sets the zoom, keeping the world point at the centre of the view in place. */
	public void setZoom(double zoom)
	{
		if (!(zoom > 0.0) || Double.isInfinite(zoom))
		{
			return;
		}
		setPixelsPerUnit(fitScale(_regionExtents) * zoom);
		_viewPlaced = true;
	}

	private void setPixelsPerUnit(double pps)
	{
		WorldPt center = getWorldRect().center();
		_pixelsPerUnit = pps;
		centerOn(center);
	}

	/** Multiplies the zoom by factor about the world point under the given pixel. */
	void zoomByFactor(double factor, LocalPt about)
	{
		if (!(factor > 0.0))
		{
			return;
		}
		WorldPt fixed = lp2wp(about);
		_pixelsPerUnit *= factor;
		_viewPlaced = true;
		_origin.init(fixed.e - (about.x - _viewRect.x) / _pixelsPerUnit,
				fixed.n + (about.y - _viewRect.y) / _pixelsPerUnit);
	}

	/** Moves the origin so the world point is at the centre of the view. */
	void centerOn(WorldPt center)
	{
		_origin.init(center.e - _viewRect.width / 2.0 / _pixelsPerUnit,
				center.n + _viewRect.height / 2.0 / _pixelsPerUnit);
	}

	/** Fits the world rectangle in the view, centred. */
	void fit(WorldRect rc)
	{
		if (rc == null || !rc.isValid())
		{
			return;
		}
		_pixelsPerUnit = fitScale(rc);
		centerOn(rc.center());
	}

	/** Zooms so the pixel rectangle (in the current view) fills the view. */
	public void zoomIn(LocalRect lr)
	{
		if (lr == null || lr.width <= 0 || lr.height <= 0)
		{
			return;
		}
		fit(lr2wr(lr));
		_viewPlaced = true;
	}

	/** Shows all the region extents. */
	void showAll()
	{
		_viewPlaced = false;
		fit(_regionExtents);
	}

	// ---- region extents ----

	/** A copy of the region extents. */
	public WorldRect getRegionExtents()
	{
		return new WorldRect(_regionExtents);
	}

	/** Sets the region extents; invalid extents are ignored. */
	public void setRegionExtents(WorldRect rc)
	{
		if (rc != null && rc.isValid())
		{
			_regionExtents.init(rc);
		}
	}

	public boolean isDefaultRegionExtents()
	{
		return _defaultRegionExtents;
	}

	public void setDefaultRegionExtents(boolean b)
	{
		_defaultRegionExtents = b;
	}

	/**
	 * Grows the region extents over the rectangle; default extents are replaced by it (and are
	 * then no longer the default). Invalid rectangles are ignored.
	 */
	public void growRegionExtents(WorldRect rc)
	{
		if (rc == null || !rc.isValid())
		{
			return;
		}
		if (_defaultRegionExtents)
		{
			_regionExtents.init(rc);
			_defaultRegionExtents = false;
		}
		else
		{
			_regionExtents.grow(rc);
		}
	}

	/** Map scale as 1:N, taking world units as feet and the screen's resolution. */
	double computeMapScale(int screenDpi)
	{
		// world feet per pixel * pixels per inch * 12 inches per foot
		return (1.0 / _pixelsPerUnit) * screenDpi * 12.0;
	}
}

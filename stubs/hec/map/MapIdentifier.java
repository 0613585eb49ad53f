/*
 * Stand-in for the absent hec.map library: the identifier of a map layer. It is a
 * hec.io.Identifier (path, name, description, file) that also carries what the map layer needs:
 * the map object's class name, whether it is shown, default, a manager's or a background layer,
 * its glyph data record and the map-scale range in which it is drawn.
 */
package hec.map;

import hec.io.Identifier;

import java.io.File;

public class MapIdentifier extends Identifier
{
	private boolean _mapShown;
	private boolean _defaultMap = true;
	private boolean _isManager;
	private boolean _background;
	private GlyphDataRecord _glyphDataRecord;
	private int _maximumScale = Integer.MAX_VALUE;
	private int _minimumScale = Integer.MIN_VALUE;

	public MapIdentifier()
	{
		super();
	}

	public MapIdentifier(String path)
	{
		super(path);
	}

	/** Copies the identifier, and the map settings too when it is a MapIdentifier. */
	public MapIdentifier(Identifier id)
	{
		super();
		setIdentifier(id);
	}

	/** Copies path, name, description and file, and the map settings of a MapIdentifier. */
	public void setIdentifier(Identifier id)
	{
		if (id == null)
		{
			return;
		}
		setPath(id.getPath());
		setName(id.getName());
		setDescription(id.getDescription());
		setFile(id.getFile());
		if (id instanceof MapIdentifier)
		{
			MapIdentifier mid = (MapIdentifier) id;
			setClassName(mid.getClassName());
			_mapShown = mid._mapShown;
			_defaultMap = mid._defaultMap;
			_isManager = mid._isManager;
			_background = mid._background;
			_glyphDataRecord = mid._glyphDataRecord;
			_maximumScale = mid._maximumScale;
			_minimumScale = mid._minimumScale;
		}
	}

	public boolean getMapShown()
	{
		return _mapShown;
	}

	public void setMapShown(boolean shown)
	{
		_mapShown = shown;
	}

	/**
	 * Sets the shown state; when a panel is given the map's glyph on that panel is shown or
	 * hidden to match and the panel repainted.
	 */
	public void setMapShown(boolean shown, MapPanel panel)
	{
		_mapShown = shown;
		if (panel != null)
		{
			MapGlyph glyph = panel.findGlyphForMapIdentifier(this);
			if (glyph != null)
			{
				glyph.setShown(shown);
				panel.paintMap();
			}
		}
	}

	public boolean isDefaultMap()
	{
		return _defaultMap;
	}

	public void setDefaultMap(boolean defaultMap)
	{
		_defaultMap = defaultMap;
	}

	public boolean isManager()
	{
		return _isManager;
	}

	public void setIsManager(boolean isManager)
	{
		_isManager = isManager;
	}

	/** Background layers (such as images) are drawn beneath all other layers. */
	public boolean isBackground()
	{
		return _background;
	}

	public void setBackground(boolean background)
	{
		_background = background;
	}

	public GlyphDataRecord getGlyphDataRecord()
	{
		return _glyphDataRecord;
	}

	public void setGlyphDataRecord(GlyphDataRecord rec)
	{
		_glyphDataRecord = rec;
	}

	public int getMaximumScale()
	{
		return _maximumScale;
	}

	public void setMaximumScale(int scale)
	{
		_maximumScale = scale;
	}

	public int getMinimumScale()
	{
		return _minimumScale;
	}

	public void setMinimumScale(int scale)
	{
		_minimumScale = scale;
	}

	/** True when the map scale 1:scale lies within this layer's minimum and maximum. */
	boolean isScaleShown(double scale)
	{
		return scale >= _minimumScale && scale <= _maximumScale;
	}

	/** Two map identifiers are the same map when their paths name the same file. */
	boolean samePath(MapIdentifier other)
	{
		if (other == null)
		{
			return false;
		}
		String p1 = getPath();
		String p2 = other.getPath();
		if (p1 == null || p2 == null)
		{
			return p1 == p2 && _isManager == other._isManager
					&& (getName() == null ? other.getName() == null : getName().equals(other.getName()));
		}
		return normalize(p1).equals(normalize(p2));
	}

	static String normalize(String path)
	{
		return new File(path).getAbsoluteFile().toPath().normalize().toString();
	}
}

/*
 * Stand-in for the absent hec.map library: a map view. It keeps the layers (glyphs) of the maps
 * it shows in three lists - background layers, ordinary map layers and the layers of managers
 * (model objects) - which are drawn in that order unless a layer order (MapPosition list) says
 * otherwise. It scales world to screen through its MapScale, scrolls with its scrollbars and
 * the arrow-key methods, zooms and shows all, passes mouse events to the tool selected in its
 * MapToolPanel, and tells its observers ("scrolled", "zoomIn", "zoomByFactor", "showAll",
 * "originSet"), glyph listeners and paint-complete listeners what happened.
 */
package hec.map;

import hec.event.MapGlyphListener;
import hec.map.event.PaintCompleteEvent;
import hec.map.event.PaintCompleteListener;
import hec.model.UserInterface;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JToggleButton;

public class MapPanel extends JPanel
{
	protected List<MapGlyph> _backgroundGlyphList = new Vector<MapGlyph>();
	protected List<MapGlyph> _glyphList = new Vector<MapGlyph>();
	protected List<MapGlyph> _managerGlyphList = new Vector<MapGlyph>();
	protected MapScale _scale = new MapScale();
	protected WorldRect _extents = new WorldRect();
	protected WorldRect _maxExtents = new WorldRect();
	protected JScrollBar _horizScrollbar = new JScrollBar(JScrollBar.HORIZONTAL);
	protected JScrollBar _vertScrollbar = new JScrollBar(JScrollBar.VERTICAL);
	protected MapToolPanel _currentToolsPanel;

	private final MapCanvas _canvas;
	private final JPanel _viewportPanel = new JPanel(new GridBagLayout());
	private final List<MapGlyph> _combinedGlyphList = new Vector<MapGlyph>();
	private List<MapPosition> _managerOrder = new ArrayList<MapPosition>();
	private final List<MapGlyphListener> _glyphListeners = new ArrayList<MapGlyphListener>();
	private final List<PaintCompleteListener> _paintListeners = new ArrayList<PaintCompleteListener>();
	private final PanelObservable _observable = new PanelObservable();
	private UserInterface _userInterface;
	private boolean _paintEnabled = true;
	private boolean _settingScrollbars;
	private boolean _fireOnAdd = true;

	/** Notifies observers on every change (Observable needs setChanged first). */
	private static class PanelObservable extends Observable
	{
		void fire(Object arg)
		{
			setChanged();
			notifyObservers(arg);
		}
	}

	/**
	 * @param withTools true to put the default map tools beside the map
	 */
	public MapPanel(boolean withTools)
	{
		super(new BorderLayout());
		_canvas = new MapCanvas(this);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		_viewportPanel.add(_canvas, gbc);
		gbc.gridx = 2;
		gbc.weightx = 0.0;
		gbc.fill = GridBagConstraints.VERTICAL;
		_viewportPanel.add(_vertScrollbar, gbc);
		gbc.gridx = 1;
		gbc.gridy = 2;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		_viewportPanel.add(_horizScrollbar, gbc);
		add(_viewportPanel, BorderLayout.CENTER);
		if (withTools)
		{
			_currentToolsPanel = createDefaultMapTools();
			add(_currentToolsPanel, BorderLayout.WEST);
		}
		addListeners();
	}

	/** The default tools: the pointer (first) and the zoom tool. */
	public MapToolPanel createDefaultMapTools()
	{
		MapToolPanel tools = new MapToolPanel(this);
		ButtonGifStrings pointer = new ButtonGifStrings();
		pointer.up = "Images/pointer.gif";
		pointer.down = pointer.up;
		pointer.over = pointer.up;
		pointer.on = pointer.up;
		pointer.toolTipText = "Pointer";
		pointer.adapter = PointerMouseAdapter.class.getName();
		pointer.borderPainted = true;
		tools.addToolButton(new JToggleButton(), pointer);
		ButtonGifStrings zoom = new ButtonGifStrings();
		zoom.up = "Images/zoom.gif";
		zoom.down = zoom.up;
		zoom.over = zoom.up;
		zoom.on = zoom.up;
		zoom.toolTipText = "Zoom";
		zoom.adapter = MapToolPanel.ZoomMouseAdapter.class.getName();
		zoom.borderPainted = true;
		tools.addToolButton(new JToggleButton(), zoom);
		tools.selectButton(0);
		return tools;
	}

	/** Hooks the scrollbars to the view. */
	protected void addListeners()
	{
		AdjustmentListener l = new AdjustmentListener()
		{
			@Override
			public void adjustmentValueChanged(AdjustmentEvent e)
			{
				if (!_settingScrollbars)
				{
					scrollbarsMoved();
				}
			}
		};
		_horizScrollbar.addAdjustmentListener(l);
		_vertScrollbar.addAdjustmentListener(l);
	}

	// ---- access ----

	public MapScale scale()
	{
		return _scale;
	}

	public MapCanvas viewport()
	{
		return _canvas;
	}

	public JPanel getViewportPanel()
	{
		return _viewportPanel;
	}

	public MapToolPanel getMapToolPanel()
	{
		return _currentToolsPanel;
	}

	public MapMouseAdapter getMapMouseAdapter()
	{
		return _canvas.getMapMouseAdapter();
	}

	public void setUserInterface(UserInterface ui)
	{
		_userInterface = ui;
	}

	public List<MapGlyph> glyphList()
	{
		return _glyphList;
	}

	public List<MapGlyph> managerGlyphList()
	{
		return _managerGlyphList;
	}

	public List<MapGlyph> backGroundGlyphList()
	{
		return _backgroundGlyphList;
	}

	public void setGlyphList(List list)
	{
		_glyphList = new Vector<MapGlyph>(list);
		buildGlyphList();
	}

	public void setManagerGlyphList(List list)
	{
		_managerGlyphList = new Vector<MapGlyph>(list);
		buildGlyphList();
	}

	public void setBackgroundGlyphList(List list)
	{
		_backgroundGlyphList = new Vector<MapGlyph>(list);
		buildGlyphList();
	}

	/** All layers in drawing order (bottom first), as a new list. */
	public List<MapGlyph> cloneCombinedGlyphList()
	{
		synchronized (_combinedGlyphList)
		{
			return new ArrayList<MapGlyph>(_combinedGlyphList);
		}
	}

	/**
	 * Sets the stacking positions of layers by glyph class (see MapPosition) and rebuilds the
	 * drawing order.
	 */
	public void setManagerOrder(List<MapPosition> positions)
	{
		_managerOrder = positions != null ? new ArrayList<MapPosition>(positions) : new ArrayList<MapPosition>();
		buildGlyphList();
	}

	/**
	 * Rebuilds the drawing order: background layers, map layers, then manager layers; for each
	 * MapPosition (lowest first) the first layer of its glyph class not yet placed is moved there.
	 */
	public void buildGlyphList()
	{
		List<MapGlyph> combined = new ArrayList<MapGlyph>();
		addNonNull(combined, _backgroundGlyphList);
		addNonNull(combined, _glyphList);
		addNonNull(combined, _managerGlyphList);
		List<MapPosition> order = new ArrayList<MapPosition>(_managerOrder);
		Collections.sort(order, new Comparator<MapPosition>()
		{
			@Override
			public int compare(MapPosition a, MapPosition b)
			{
				return Integer.compare(a.getPosition(), b.getPosition());
			}
		});
		List<MapGlyph> placed = new ArrayList<MapGlyph>();
		for (int i = 0; i < order.size(); i++)
		{
			MapPosition mp = order.get(i);
			for (int j = 0; j < combined.size(); j++)
			{
				MapGlyph g = combined.get(j);
				if (!placed.contains(g) && g.getClass().getName().equals(mp.getGlyphClassName()))
				{
					combined.remove(j);
					int pos = Math.max(0, Math.min(mp.getPosition(), combined.size()));
					combined.add(pos, g);
					placed.add(g);
					break;
				}
			}
		}
		synchronized (_combinedGlyphList)
		{
			_combinedGlyphList.clear();
			_combinedGlyphList.addAll(combined);
		}
	}

	private static void addNonNull(List<MapGlyph> to, List<MapGlyph> from)
	{
		for (int i = 0; i < from.size(); i++)
		{
			if (from.get(i) != null)
			{
				to.add(from.get(i));
			}
		}
	}

	// ---- layers ----

	/** Builds the glyph for the map through MapGlyphFactory and its (MapPanel, map) constructor. */
	private MapGlyph createGlyph(MapObjectInterface map)
	{
		Class glyphClass = MapGlyphFactory.getGlyphClassFor(map);
		if (glyphClass == null)
		{
			System.out.println("MapPanel: no glyph class for " + map.getClass().getName());
			return null;
		}
		Constructor[] ctors = glyphClass.getConstructors();
		for (int i = 0; i < ctors.length; i++)
		{
			Class[] types = ctors[i].getParameterTypes();
			if (types.length == 2 && types[0].isInstance(this) && types[1].isInstance(map))
			{
				try
				{
					MapGlyph glyph = (MapGlyph) ctors[i].newInstance(this, map);
					if (glyph.getMapPanel() == null)
					{
						glyph.setMapPanel(this);
					}
					if (glyph.getMap() == null)
					{
						glyph.setMap(map);
					}
					return glyph;
				}
				catch (Exception e)
				{
					System.out.println("MapPanel: failed to build " + glyphClass.getName() + " Error:" + e);
					return null;
				}
			}
		}
		System.out.println("MapPanel: " + glyphClass.getName() + " has no (MapPanel, map) constructor");
		return null;
	}

	public boolean hasMap(MapObjectInterface map)
	{
		return findGlyphForMapObject(map) != null;
	}

	/** Whether the manager map may be added; by default when it is not on the panel yet. */
	protected boolean canAddManagerMap(MapObjectInterface map)
	{
		return !hasMap(map);
	}

	/** Adds the manager's layer (and its map tools) on top; false when it can't be added. */
	public boolean addManagerMap(MapObjectInterface map)
	{
		if (map == null || !canAddManagerMap(map))
		{
			return false;
		}
		MapGlyph glyph = createGlyph(map);
		if (glyph == null)
		{
			return false;
		}
		_managerGlyphList.add(glyph);
		if (map instanceof MapObjectInterface2 && _currentToolsPanel != null)
		{
			_currentToolsPanel.addMapTools(((MapObjectInterface2) map).getMapTools());
		}
		buildGlyphList();
		if (_fireOnAdd)
		{
			fireGlyphVectorChanged();
		}
		paintMap();
		return true;
	}

	/**
	 * Adds the manager's layer as addManagerMap(map) does (so subclasses' additions apply), telling
	 * the glyph listeners only when fireEvent is true.
	 */
	public boolean addManagerMap(MapObjectInterface map, boolean fireEvent)
	{
		boolean old = _fireOnAdd;
		_fireOnAdd = fireEvent;
		try
		{
			return addManagerMap(map);
		}
		finally
		{
			_fireOnAdd = old;
		}
	}

	/** Removes the manager's layer and its map tools. */
	public void removeManagerMap(MapObjectInterface map)
	{
		MapGlyph glyph = findIn(_managerGlyphList, map);
		if (glyph == null)
		{
			return;
		}
		_managerGlyphList.remove(glyph);
		glyph.close();
		if (map instanceof MapObjectInterface2 && _currentToolsPanel != null)
		{
			_currentToolsPanel.removeMapTools(((MapObjectInterface2) map).getMapTools());
		}
		buildGlyphList();
		fireGlyphVectorChanged();
		paintMap();
	}

	public boolean addMap(MapObjectInterface map)
	{
		return addMap(map, true, false);
	}

	/**
	 * Adds a map's layer: background maps go to the background list, others on top of the map
	 * layers (or beneath them with toBottom); the map extents grow over it. False when it is
	 * already shown or has no glyph.
	 */
	public boolean addMap(MapObjectInterface map, boolean fireEvent, boolean toBottom)
	{
		if (map == null || hasMap(map))
		{
			return false;
		}
		MapGlyph glyph = createGlyph(map);
		if (glyph == null)
		{
			return false;
		}
		MapIdentifier id = map.getMapIdentifier();
		List<MapGlyph> list = (id != null && id.isBackground()) ? _backgroundGlyphList : _glyphList;
		if (toBottom)
		{
			list.add(0, glyph);
		}
		else
		{
			list.add(glyph);
		}
		_scale.growRegionExtents(glyph.getBounds());
		buildGlyphList();
		if (fireEvent)
		{
			fireGlyphVectorChanged();
		}
		paintMap();
		return true;
	}

	/** Adds the map's layer on top of the background layers, whatever its kind. */
	public boolean addBackgroundMap(MapObjectInterface map)
	{
		if (map == null || hasMap(map))
		{
			return false;
		}
		MapGlyph glyph = createGlyph(map);
		if (glyph == null)
		{
			return false;
		}
		_backgroundGlyphList.add(glyph);
		buildGlyphList();
		fireGlyphVectorChanged();
		paintMap();
		return true;
	}

	/**
	 * Adds each map of the list (MapObjects or other map layers); a map file that was not read
	 * yet (not shown) is read first so it can be shown later.
	 */
	public void addMaps(List maps) throws IOException
	{
		if (maps == null)
		{
			return;
		}
		boolean old = _paintEnabled;
		_paintEnabled = false;
		try
		{
			for (int i = 0; i < maps.size(); i++)
			{
				Object o = maps.get(i);
				if (o instanceof MapObject && !((MapObject) o).getMapIdentifier().getMapShown())
				{
					((MapObject) o).load();
				}
				if (o instanceof MapObjectInterface)
				{
					addMap((MapObjectInterface) o, false, false);
				}
			}
		}
		finally
		{
			_paintEnabled = old;
		}
		fireGlyphVectorChanged();
		paintMap();
	}

	/** Removes the map's layer (map or background); false when it is not shown here. */
	public boolean removeMap(MapObjectInterface map)
	{
		MapGlyph glyph = findIn(_glyphList, map);
		if (glyph == null)
		{
			glyph = findIn(_backgroundGlyphList, map);
		}
		if (glyph == null)
		{
			return false;
		}
		return removeGlyph(glyph);
	}

	/** Removes the layer of the map with this identifier (same file); false when none. */
	public boolean removeMap(MapIdentifier mapId)
	{
		MapGlyph glyph = findGlyphForMapIdentifier(mapId);
		if (glyph == null)
		{
			return false;
		}
		return removeGlyph(glyph);
	}

	private boolean removeGlyph(MapGlyph glyph)
	{
		boolean removed = _glyphList.remove(glyph) | _backgroundGlyphList.remove(glyph) | _managerGlyphList.remove(glyph);
		if (!removed)
		{
			return false;
		}
		glyph.close();
		buildGlyphList();
		fireGlyphVectorChanged();
		paintMap();
		return true;
	}

	/** Removes all map and background layers; manager layers stay. */
	public void removeMaps()
	{
		closeAll(_glyphList);
		closeAll(_backgroundGlyphList);
		buildGlyphList();
		fireGlyphVectorChanged();
		paintMap();
	}

	/** Removes every layer, managers' included (with their map tools). */
	public void removeAllMaps()
	{
		for (int i = 0; i < _managerGlyphList.size(); i++)
		{
			MapGlyph g = _managerGlyphList.get(i);
			if (g != null && g.getMap() instanceof MapObjectInterface2 && _currentToolsPanel != null)
			{
				_currentToolsPanel.removeMapTools(((MapObjectInterface2) g.getMap()).getMapTools());
			}
		}
		closeAll(_managerGlyphList);
		closeAll(_glyphList);
		closeAll(_backgroundGlyphList);
		buildGlyphList();
		fireGlyphVectorChanged();
		paintMap();
	}

	private static void closeAll(List<MapGlyph> list)
	{
		for (int i = 0; i < list.size(); i++)
		{
			if (list.get(i) != null)
			{
				list.get(i).close();
			}
		}
		list.clear();
	}

	private static MapGlyph findIn(List<MapGlyph> list, MapObjectInterface map)
	{
		if (map == null)
		{
			return null;
		}
		for (int i = 0; i < list.size(); i++)
		{
			MapGlyph g = list.get(i);
			if (g != null && g.getMap() == map)
			{
				return g;
			}
		}
		return null;
	}

	public MapGlyph findGlyphForMapObject(MapObjectInterface map)
	{
		List<MapGlyph> all = cloneCombinedGlyphList();
		return findIn(all, map);
	}

	MapGlyph findGlyphForMapIdentifier(MapIdentifier mapId)
	{
		if (mapId == null)
		{
			return null;
		}
		List<MapGlyph> all = cloneCombinedGlyphList();
		for (int i = 0; i < all.size(); i++)
		{
			MapObjectInterface map = all.get(i).getMap();
			if (map == null)
			{
				continue;
			}
			if (map instanceof MapObject ? ((MapObject) map).mapIdentifierEquals(mapId)
					: map.getMapIdentifier() == mapId)
			{
				return all.get(i);
			}
		}
		return null;
	}

	/** The first layer whose map is of the named class (or a subclass of it). */
	public MapGlyph findGlyphForMapObjectClass(String mapClassName)
	{
		Class<?> cls = classFor(mapClassName);
		List<MapGlyph> all = cloneCombinedGlyphList();
		for (int i = 0; i < all.size(); i++)
		{
			Object map = all.get(i).getMap();
			if (map != null && (cls != null ? cls.isInstance(map) : map.getClass().getName().equals(mapClassName)))
			{
				return all.get(i);
			}
		}
		return null;
	}

	/** The first layer whose glyph is of the named class (or a subclass of it). */
	public MapGlyph findGlyphOfClass(String glyphClassName)
	{
		Class<?> cls = classFor(glyphClassName);
		List<MapGlyph> all = cloneCombinedGlyphList();
		for (int i = 0; i < all.size(); i++)
		{
			MapGlyph g = all.get(i);
			if (cls != null ? cls.isInstance(g) : g.getClass().getName().equals(glyphClassName))
			{
				return g;
			}
		}
		return null;
	}

	private static Class<?> classFor(String name)
	{
		if (name == null)
		{
			return null;
		}
		try
		{
			return Class.forName(name);
		}
		catch (ClassNotFoundException e)
		{
			return null;
		}
	}

	/** The maps of the shown background and map layers, in drawing order. */
	public List getVisibleMaps()
	{
		List<MapObjectInterface> maps = new ArrayList<MapObjectInterface>();
		List<MapGlyph> all = cloneCombinedGlyphList();
		for (int i = 0; i < all.size(); i++)
		{
			MapGlyph g = all.get(i);
			if (g.isShown() && !_managerGlyphList.contains(g) && g.getMap() != null)
			{
				maps.add(g.getMap());
			}
		}
		return maps;
	}

	// ---- listeners ----

	public void addMapGlyphListener(MapGlyphListener l)
	{
		if (l != null && !_glyphListeners.contains(l))
		{
			_glyphListeners.add(l);
		}
	}

	public void removeMapGlyphListener(MapGlyphListener l)
	{
		_glyphListeners.remove(l);
	}

	/** Tells the glyph listeners that the layers changed. */
	public void fireGlyphVectorChanged()
	{
		List<MapGlyphListener> copy = new ArrayList<MapGlyphListener>(_glyphListeners);
		for (int i = 0; i < copy.size(); i++)
		{
			copy.get(i).mapGlyphsChanged();
		}
	}

	public void addPaintCompleteListener(PaintCompleteListener l)
	{
		if (l != null && !_paintListeners.contains(l))
		{
			_paintListeners.add(l);
		}
	}

	public void removePaintCompleteListener(PaintCompleteListener l)
	{
		_paintListeners.remove(l);
	}

	public void addObserver(Observer o)
	{
		_observable.addObserver(o);
	}

	public void deleteObserver(Observer o)
	{
		_observable.deleteObserver(o);
	}

	private void notifyObservers(String what)
	{
		_observable.fire(what);
	}

	// ---- painting ----

	public boolean isPaintEnabled()
	{
		return _paintEnabled;
	}

	/**
	 * Redraws the map image and shows it, then tells the paint-complete listeners. Called off
	 * the event thread, the drawing is queued on it.
	 */
	public void paintMap()
	{
		if (!_paintEnabled)
		{
			return;
		}
		if (!EventQueue.isDispatchThread())
		{
			EventQueue.invokeLater(new Runnable()
			{
				@Override
				public void run()
				{
					paintMap();
				}
			});
			return;
		}
		_canvas.render();
		_canvas.repaint();
		PaintCompleteEvent ev = new PaintCompleteEvent(this);
		List<PaintCompleteListener> copy = new ArrayList<PaintCompleteListener>(_paintListeners);
		for (int i = 0; i < copy.size(); i++)
		{
			copy.get(i).paintComplete(ev);
		}
	}

	/** Shows the map image as it is now (after drawing on viewport().getBufferedGraphics()). */
	public void paintImage()
	{
		_canvas.paintImmediately(0, 0, _canvas.getWidth(), _canvas.getHeight());
	}

	/** Returns once the drawings queued so far are done. */
	public void waitforPaintComplete()
	{
		if (EventQueue.isDispatchThread())
		{
			return;
		}
		try
		{
			EventQueue.invokeAndWait(new Runnable()
			{
				@Override
				public void run()
				{
				}
			});
		}
		catch (Exception e)
		{
			Thread.currentThread().interrupt();
		}
	}

	// ---- view ----

	/**
	 * Called by the canvas when it is sized: until the view is placed (zoomed, moved or
	 * scrolled), all the map is shown.
	 */
	void viewResized()
	{
		if (!_scale._viewPlaced)
		{
			_scale.showAll();
		}
		resetScrollbars();
	}

	public WorldRect getCurrentExtents()
	{
		return _scale.getWorldRect();
	}

	/** Sets the extents of the map (the area "show all" shows). */
	public void setExtents(WorldRect rc)
	{
		_extents.set(rc);
		_scale.setRegionExtents(rc);
	}

	/** Sets the map extents to the bounds of all the layers. */
	public void updateExtents()
	{
		_scale.setDefaultRegionExtents(true);
		List<MapGlyph> all = cloneCombinedGlyphList();
		for (int i = 0; i < all.size(); i++)
		{
			_scale.growRegionExtents(all.get(i).getBounds());
		}
		_extents = _scale.getRegionExtents();
		_maxExtents = _scale.getRegionExtents();
		resetScrollbars();
	}

	/** Shows all the map, also after later resizes until the view is placed otherwise. */
	public void showAll()
	{
		_scale.showAll();
		resetScrollbars();
		paintMap();
		notifyObservers("showAll");
	}

	public void zoomIn(LocalRect lr)
	{
		_scale.zoomIn(lr);
		resetScrollbars();
		paintMap();
		notifyObservers("zoomIn");
	}

	void zoomByFactor(double factor, LocalPt about)
	{
		_scale.zoomByFactor(factor, about);
		resetScrollbars();
		paintMap();
		notifyObservers("zoomByFactor");
	}

	/**
	 * Moves the view: with center the point comes to the middle of the view, otherwise to its
	 * top-left corner. The map is redrawn; the scrollbars are left to resetScrollbars.
	 */
	public void setOrigin(WorldPt pt, boolean center)
	{
		if (pt == null || !pt.isValid())
		{
			return;
		}
		_scale._viewPlaced = true;
		if (center)
		{
			_scale.centerOn(pt);
		}
		else
		{
			_scale.setOrigin(pt);
		}
		paintMap();
		notifyObservers("originSet");
	}

	private void scrollBy(double fx, double fy)
	{
		WorldRect view = _scale.getWorldRect();
		WorldPt origin = _scale.getOrigin();
		origin.e += fx * (view.e - view.w);
		origin.n += fy * (view.n - view.s);
		_scale.setOrigin(origin);
		resetScrollbars();
		paintMap();
		notifyObservers("scrolled");
	}

	/** Moves the view a tenth of its height north. */
	protected void scrollUp()
	{
		scrollBy(0.0, 0.1);
	}

	protected void scrollDown()
	{
		scrollBy(0.0, -0.1);
	}

	protected void scrollLeft()
	{
		scrollBy(-0.1, 0.0);
	}

	protected void scrollRight()
	{
		scrollBy(0.1, 0.0);
	}

	/** The scroll range: the map extents and the view together. */
	private WorldRect scrollRange()
	{
		WorldRect range = _scale.getRegionExtents();
		range.grow(_scale.getWorldRect());
		return range;
	}

	/** Sets the scrollbars (in pixels) to where the view lies within the map extents. */
	public void resetScrollbars()
	{
		WorldRect range = scrollRange();
		WorldRect view = _scale.getWorldRect();
		double pps = _scale.getXScale();
		_settingScrollbars = true;
		try
		{
			int hmax = (int) Math.ceil((range.e - range.w) * pps);
			int hext = Math.min(hmax, (int) Math.round((view.e - view.w) * pps));
			int hval = Math.max(0, Math.min(hmax - hext, (int) Math.round((view.w - range.w) * pps)));
			_horizScrollbar.setValues(hval, hext, 0, hmax);
			_horizScrollbar.setBlockIncrement(Math.max(1, hext * 9 / 10));
			_horizScrollbar.setUnitIncrement(Math.max(1, hext / 10));
			int vmax = (int) Math.ceil((range.n - range.s) * pps);
			int vext = Math.min(vmax, (int) Math.round((view.n - view.s) * pps));
			int vval = Math.max(0, Math.min(vmax - vext, (int) Math.round((range.n - view.n) * pps)));
			_vertScrollbar.setValues(vval, vext, 0, vmax);
			_vertScrollbar.setBlockIncrement(Math.max(1, vext * 9 / 10));
			_vertScrollbar.setUnitIncrement(Math.max(1, vext / 10));
		}
		finally
		{
			_settingScrollbars = false;
		}
	}

	private void scrollbarsMoved()
	{
		WorldRect range = scrollRange();
		WorldRect view = _scale.getWorldRect();
		double pps = _scale.getXScale();
		double e = range.w + _horizScrollbar.getValue() / pps;
		double n = range.n - _vertScrollbar.getValue() / pps;
		if (Math.abs(e - view.w) * pps < 0.5 && Math.abs(n - view.n) * pps < 0.5)
		{
			return;
		}
		_scale.setOrigin(new WorldPt(e, n));
		paintMap();
		notifyObservers("scrolled");
	}

	public int getHorizontalScrollBarHeight()
	{
		return _horizScrollbar.isVisible() ? _horizScrollbar.getPreferredSize().height : 0;
	}

	public int getVerticalScrollBarWidth()
	{
		return _vertScrollbar.isVisible() ? _vertScrollbar.getPreferredSize().width : 0;
	}

	// ---- tools ----

	/**
	 * Installs the map tool whose MapMouseAdapter class is named, built through its (MapPanel,
	 * MapCanvas) constructor, and marks its button selected.
	 */
	public void setMouseAdapter(String adapterClassName)
	{
		if (adapterClassName == null)
		{
			return;
		}
		try
		{
			Class<?> cls = Class.forName(adapterClassName);
			Constructor[] ctors = cls.getConstructors();
			for (int i = 0; i < ctors.length; i++)
			{
				Class[] types = ctors[i].getParameterTypes();
				if (types.length == 2 && types[0].isInstance(this) && types[1] == MapCanvas.class)
				{
					_canvas.setMapMouseAdapter((MapMouseAdapter) ctors[i].newInstance(this, _canvas));
					if (_currentToolsPanel != null)
					{
						_currentToolsPanel.showSelected(adapterClassName);
					}
					return;
				}
			}
			System.out.println("setMouseAdapter: " + adapterClassName + " has no (MapPanel, MapCanvas) constructor");
		}
		catch (Exception e)
		{
			System.out.println("setMouseAdapter: can't install " + adapterClassName + " Error:" + e);
		}
	}
}

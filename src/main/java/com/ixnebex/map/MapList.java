/*
 * Keeps a map view's saved state: an ordered list of map path strings plus origin, zoom, view
 * rectangle, window location and size, and a flag for whether maps were ever set explicitly.
 * Callers add and remove maps as MapObject or MapIdentifier, but only each map's path string is
 * stored. getMapsList turns the paths back into map objects through a Project, which is either the
 * one given to setProject or the current project. State is persisted in two forms: as attributes
 * and MapNode children on an XML Element, or as key=value lines between MapListBegin and
 * MapListEnd in a text stream. Both forms write paths relative to the project and read them back
 * as absolute paths, and adding or removing maps notifies the registered MapContainerListeners.
 */
package com.ixnebex.map;

import com.ixnebex.map.event.MapContainerEvent;
import com.ixnebex.map.event.MapContainerListener;
import com.ixnebex.model.Project;
import com.ixnebex.util.XMLUtilities;

import hec.lang.NamedType;
import hec.map.MapIdentifier;
import hec.map.MapObject;
import hec.map.MapObjectInterface;
import hec.map.WorldPt;
import hec.map.WorldRect;

import java.awt.Dimension;
import java.awt.Point;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.EventListenerList;

import org.jdom.Element;

import rma.util.RMAConst;
import rma.util.RMAIO;

public class MapList extends NamedType implements MapContainer
{
	/**
	 * Marker line that opens the text form written by saveData(BufferedWriter).
	 */
	public static final String MAP_LIST_BEGIN = "MapListBegin";

	/**
	 * Marker that closes the text form; readData(BufferedReader) stops at the first line starting
	 * with it.
	 */
	public static final String MAP_LIST_END = "MapListEnd";

	/**
	 * Key for one map path: an attribute of each MapNode child in XML, and a repeated key=value
	 * line in text.
	 */
	public static final String MAP_PATH = "MapPath";
    /**
     * Attribute names in the XML form and tag names in the text form; text tags are matched
     * ignoring case.
     */
    public static final String MAP_ORIGIN = "MapOrigin";
    public static final String MAP_ZOOM = "MapZoom";
    public static final String WINDOW_X_LOCATION = "WindowXLoc";
    public static final String WINDOW_Y_LOCATION = "WindowYLoc";
    public static final String WINDOW_WIDTH = "WindowWidth";
    public static final String WINDOW_HEIGHT = "WindowHeight";
    public static final String VIEW_RECT = "ViewRect";
    public static final String HAS_MAPS_SET = "HasMapsSet";

	/**
	 * Holds Strings, not map objects, in insertion order; paths are absolute as the project
	 * resolved them, and duplicates are not rejected.
	 */
	private List _mapsPath = new ArrayList();
	private WorldPt _origin = new WorldPt();
	private double _zoom;
	/**
	 * When null, each method that needs a project calls Project.getCurrentProject() at the time of
	 * the call.
	 */
	private transient Project _project;
	private Point _windowLocation;
	private Dimension _windowSize;
	private WorldRect _viewRect;
	/**
	 * Set to true by setMapsList even for a null list; getMapsList uses it to decide whether to
	 * fall back to the project's default maps.
	 */
	private boolean _hasMapsSet;
	/**
	 * Listeners registered here receive the MAP_ADDED and MAP_REMOVED events sent by the fire
	 * methods.
	 */
	private transient EventListenerList _listenerList = new EventListenerList();
	
	public MapList()
	{
	}

	/**
	 * This sets the list of maps in the map list.
	 */
	public void setMapsList( List maps )
	{
		// The flag is set before the null check, so even an empty or null list stops getMapsList
		// from returning the project defaults.
		_hasMapsSet = true;
		// Clearing the old paths sends no removal events; only the new maps are announced.
		_mapsPath.clear();
		if( maps == null)
		{
			// A null argument leaves the path list empty and fires no events, but still marks the
			// list modified.
			setModified(true);
			return;
		}

		for ( int i = 0; i < maps.size(); i++ )
		{
			// Each element must be a MapObject, and one MAP_ADDED event fires per element, in list
			// order.
			MapObject map = (MapObject)maps.get( i );
			MapIdentifier mapId = map.getMapIdentifier();
			_mapsPath.add( mapId.getPath() );
			fireMapAdded( map );
		}
		setModified( true );
	}
	
	/**
	 * This adds a given map to the list.
	 * @param map the map to add.
	 */	
	public void addMap( MapObject map )
	{
		// A null map is ignored: nothing is stored, no event fires, and the modified flag stays as
		// it was.
		if( map == null )
		{
			return;
		}
		
		// Only the path is kept, and it is appended even if the same path is already present.
		_mapsPath.add( map.getMapIdentifier().getPath() );
		fireMapAdded( map );
		setModified( true );
	}
	
	public boolean removeMap( MapIdentifier mapId )
	{
		if( mapId == null )
		{
			return false;
		}
		
		// Entries are matched by path string; List.remove drops only the first equal entry, so a
		// path added twice is still listed once afterwards.
		String path = mapId.getPath();
		if( _mapsPath.remove( path ) )
		{
			// The modified flag and the removal event both occur only when a path was actually
			// found.
			setModified(true);
			fireMapRemoved( mapId );
			return true;
		}
		return false;
	}

	/** 
	 * This returns a copy of the map list. It does not return the actual list.
	 * This is because this reconstructs the maps from the project.
	 * @return a copy of the map list.
	 */
	public List getMapsList()
	{
		Project proj;
		if( _project == null )
		{
			proj = Project.getCurrentProject();
		}
		else
		{
			proj = _project;
		}

		List maps = new ArrayList( _mapsPath.size() );
		// With no project available, the loop never runs and the result is an empty list.
		for( int i = 0; proj != null && i < _mapsPath.size(); i++ )
		{
			String path = (String)_mapsPath.get( i );
			MapObjectInterface map = proj.getMap( path );
			// Paths the project cannot resolve are skipped, so the result can be shorter than
			// getMapsPathList.
			if( map != null )
			{
				maps.add( map );
			}
		}

		// E.g. a fresh MapList with no paths returns proj.getDefaultMaps(), but after
		// setMapsList(null) it returns an empty list because the flag is set.
		if( !hasMapsSet()  && proj != null && maps.size() == 0 )
		{
				return proj.getDefaultMaps();
		}
		
		return maps;
	}

	/**
	 * This  returns a list of map paths. 
	 * @return a list of map paths
	 */
	public List getMapsPathList()
	{
		// The returned list is a new list, so changing it does not change the stored paths.
		List l = new ArrayList( _mapsPath.size() );
		l.addAll( _mapsPath );
		return l;
	}

	public void setOrigin( WorldPt pt )
	{
		// The list is marked modified even when the origin is cleared with null.
		setModified( true );
		if( pt == null )
		{
			// A null point keeps the same WorldPt instance and marks it invalid, so the value
			// returned by getOrigin reflects this change.
			_origin.setInvalid();
			return;
		}

		// The values are copied into the held WorldPt rather than keeping a reference to pt.
		_origin.init( pt );
	}

	public void setZoom( double d )
	{
		_zoom = d;
	}

	public double getZoom()
	{
		return _zoom;
	}

	public WorldPt getOrigin()
	{
		return _origin;
	}
	
	public void setViewRect( WorldRect view )
	{
		// The first call stores a copy; later calls copy into that same object, so a rectangle
		// taken from getViewRect follows later sets.
		if( _viewRect == null )
		{
			_viewRect = new WorldRect( view );
		}
		else
		{
			_viewRect.init( view );
		}
	}
	
	public WorldRect getViewRect()
	{
		return _viewRect;
	}

	public void setMapWindowSize( Dimension size )
	{
		// A null size clears the stored size, so saveData then omits the width and height.
		if( size == null )
		{
			_windowSize = null;
			return;
		}
		// The first call stores a copy; later calls reuse that Dimension, which getMapWindowSize
		// returns directly.
		if( _windowSize == null )
		{
			_windowSize = new Dimension( size );
		}
		else
		{
			_windowSize.setSize( size );
		}
	}
	
	public Dimension getMapWindowSize()
	{
		return _windowSize;
	}

	public void setMapWindowLocation( Point location )
	{
		// A null location clears the stored location, so saveData then omits the x and y values.
		if( location == null )
		{
			_windowLocation = null;
			return;
		}
		if( _windowLocation == null )
		{
			_windowLocation = new Point( location );
		}
		else
		{
			_windowLocation.setLocation( location );
		}
	}

	public boolean hasMapsSet()
	{
		return _hasMapsSet;
	}

	public Point getMapWindowLocation()
	{
		return _windowLocation;
	}

    public boolean saveData( Element parent )
    {
    	// The origin and zoom are written every time; readData passes the origin string back to
    	// WorldPt.init.
    	parent.setAttribute( MAP_ORIGIN, _origin.toString() );
    	parent.setAttribute( MAP_ZOOM, String.valueOf(_zoom) );
    	// A view rectangle is written only when it is valid, while readData always replaces
    	// _viewRect with whatever loadWorldRect returns.
    	if( _viewRect != null && _viewRect.isValid() )
    	{
    		XMLUtilities.saveWorldRect(parent,_viewRect);
    	}
    	// Missing window attributes are read back as Integer.MIN_VALUE and then left unapplied.
    	if( _windowLocation != null )
        {
        	parent.setAttribute( WINDOW_X_LOCATION, String.valueOf(_windowLocation.x) );
        	parent.setAttribute( WINDOW_Y_LOCATION, String.valueOf(_windowLocation.y) );
        }
        if( _windowSize != null )
        {
        	parent.setAttribute( WINDOW_WIDTH, String.valueOf(_windowSize.width) );
        	parent.setAttribute( WINDOW_HEIGHT, String.valueOf(_windowSize.height) );
        }
        parent.setAttribute( HAS_MAPS_SET, String.valueOf(_hasMapsSet) );


        int size = _mapsPath.size();
        Project proj;
        if( _project == null )
        {
            proj = Project.getCurrentProject();
        }
        else
        {
            proj = _project;
        }

        // Each path becomes its own MapNode child element under parent, in list order.
        for(int i=0;i<size; i++)
        {
            String path = (String)_mapsPath.get(i);
            Element mapNode = new Element("MapNode");
            parent.addContent( mapNode );
            // Paths are written relative to the project; readData resolves them again.
            mapNode.setAttribute(MAP_PATH,proj.getRelativePath(path));
        }
        
    	return false;
    }

    public boolean readData( Element parent )
    {
//      read origin
        String originStr = parent.getAttributeValue( MAP_ORIGIN );
        // The origin is copied into the existing WorldPt, so references to it stay current.
        _origin.init( originStr );
        // A missing zoom reads as 0, and a missing HasMapsSet reads as false.
        _zoom = XMLUtilities.getAttributeValueAsDouble(parent, MAP_ZOOM, 0d);

        _hasMapsSet = XMLUtilities.getAttributeValueAsBoolean(parent, HAS_MAPS_SET, false);
        
        // Integer.MIN_VALUE marks a missing attribute; a Point is built only when both values pass
        // RMAConst.isValidValue, and otherwise the existing location is kept.
        int x = XMLUtilities.getAttributeValueAsInt(parent,WINDOW_X_LOCATION,Integer.MIN_VALUE);
        int y = XMLUtilities.getAttributeValueAsInt(parent,WINDOW_Y_LOCATION,Integer.MIN_VALUE);
        if( RMAConst.isValidValue(x) && RMAConst.isValidValue(y) )
        {
            _windowLocation = new Point(x,y);
        }
        int width = XMLUtilities.getAttributeValueAsInt(parent,WINDOW_WIDTH,Integer.MIN_VALUE);
        int height = XMLUtilities.getAttributeValueAsInt(parent,WINDOW_HEIGHT,Integer.MIN_VALUE);
        if( RMAConst.isValidValue(width) && RMAConst.isValidValue(height) )
        {
            _windowSize = new Dimension(width,height);
        }

        _viewRect = XMLUtilities.loadWorldRect(parent);

        // Every child element is scanned, not just MapNode elements; a child is used only if it
        // has a MapPath attribute.
        List children = parent.getChildren();
        int size = children.size();
//        there may be no children. if there are no maps selected.
        Project proj;
        if( _project == null )
        {
        	proj = Project.getCurrentProject();
        }
        else
        {
        	proj = _project;
        }

        for(int i=0;i<size; i++)
        {
            Element mapNode = (Element)children.get(i);
            String path = mapNode.getAttributeValue(MAP_PATH);
            //if path is not null then we have a valid node.
            if( path != null )
            {
            	// Relative paths are resolved to absolute ones and appended to whatever the list
            	// already holds.
            	_mapsPath.add(proj.getAbsolutePath(path));
            }
        }

    	return true;
    }

    /**
     * Sets the project used to resolve the map paths.
     * @param proj the project to set
     */
    public void setProject( Project proj )
    {
        // Later calls to getMapsList, saveData and readData resolve paths with this project
        // instead of the current project.
        _project = proj;
    }

	/**
	 * This saves the map list.
	 * 
	 * @param writer
	 *            the writer to write to.
	 */
	public boolean saveData( BufferedWriter writer ) throws IOException
	{
		// A null writer writes nothing, returns false and leaves the modified flag unchanged.
		if( writer == null )
		{
			return false;
		}

		// The layout is the begin marker, one key=value line per setting, one MapPath line per
		// map, and then the end marker.
		RMAIO.fout( writer, MAP_LIST_BEGIN );
		//put all the maps that were retrieved from the cache.
		Project proj;
		if( _project == null )
		{
			proj = Project.getCurrentProject();
		}
		else
		{
			proj = _project;
		}
		RMAIO.fout( writer, MAP_ORIGIN + "=" + _origin.toString() );
		RMAIO.fout( writer, MAP_ZOOM + "=" + _zoom );

		if( _windowLocation != null )
		{
            RMAIO.fout( writer, WINDOW_X_LOCATION +"=" + String.valueOf(_windowLocation.x));
            RMAIO.fout( writer, WINDOW_Y_LOCATION +"=" + String.valueOf(_windowLocation.y));
        }
		if( _windowSize != null )
		{
            RMAIO.fout( writer, WINDOW_WIDTH +"=" + String.valueOf(_windowSize.width));
            RMAIO.fout( writer, WINDOW_HEIGHT +"=" + String.valueOf(_windowSize.height));
		}
		RMAIO.fout( writer, HAS_MAPS_SET +"=" + String.valueOf(_hasMapsSet));

		int size = _mapsPath.size();
		
		for( int i = 0; i < size; i++ )
		{
			String path = (String)_mapsPath.get( i );

			//write out all the maps in this manner. needs to be read in the
			//same way. 
			RMAIO.fout(writer,MAP_PATH +"=" + proj.getRelativePath(path) );
		}

		RMAIO.fout( writer, MAP_LIST_END );
		// Clearing the modified flag only after the end marker means a failed write throws before
		// the list is marked saved.
		setModified( false );
		return true;
	}

	/**
	 * This reads the map list.
	 * 
	 * @param reader
	 *            the reader to read from.
	 */
	public boolean readData( BufferedReader reader ) throws IOException
	{
		if( reader == null )
		{
			return false;
		}

		String line;
		String tag;
		String param;
		// Integer.MIN_VALUE means the value has not been seen, so the window fields are set only
		// when both halves of a pair appear.
		int height = Integer.MIN_VALUE;
		int width = Integer.MIN_VALUE;
		int y = Integer.MIN_VALUE;
		int x = Integer.MIN_VALUE;
		
		// Reading stops at the end marker or at the end of the stream; lines after the marker stay
		// unread for the caller.
		while( ( line = reader.readLine() ) != null )
		{
			if( line.startsWith( MAP_LIST_END ) )
			{
				break;
			}
			
			// Lines with tags not listed below, including the begin marker, fall through every
			// branch and are ignored.
			tag = RMAIO.getType( line, "=" );
			if( tag.equalsIgnoreCase( MAP_ORIGIN) )
			{
				param = RMAIO.getParam( line, "=", true );
				_origin.init( param );
			}
			else if( tag.equalsIgnoreCase( MAP_ZOOM) )
			{
				param = RMAIO.getParam( line, "=", true );
				_zoom = RMAIO.parseDouble( param, 0.0D );
			}
			else if( tag.equalsIgnoreCase( MAP_PATH) )
			{
				param = RMAIO.getParam( line, "=", true );
				if( param != null )
				{
					// Each path is resolved when its line is read and appended to the existing
					// entries.
					_mapsPath.add( ( _project != null ? _project : Project.getCurrentProject() ).getAbsolutePath( param ) );
				}
			}
			else if( tag.equalsIgnoreCase( WINDOW_X_LOCATION ) )
			{
				param = RMAIO.getParam( line, "=", true );
				x = RMAIO.parseInt(param);
			}
			else if( tag.equalsIgnoreCase( WINDOW_Y_LOCATION ) )
			{
				param = RMAIO.getParam( line, "=", true );
				y = RMAIO.parseInt(param);
			}
			else if( tag.equalsIgnoreCase( WINDOW_WIDTH ) )
			{
				param = RMAIO.getParam( line, "=", true );
				width = RMAIO.parseInt(param);
			}
			else if( tag.equalsIgnoreCase( WINDOW_HEIGHT ) )
			{
				param = RMAIO.getParam( line, "=", true );
				height = RMAIO.parseInt(param);
			}
			else if( tag.equalsIgnoreCase( HAS_MAPS_SET ) )
			{
				param = RMAIO.getParam( line, "=", true );
                // Any value other than "true", ignoring case, reads as false.
                _hasMapsSet = "true".equalsIgnoreCase(param);
            }
		}

		// E.g. lines WindowXLoc=10 and WindowYLoc=20 give Point(10,20); if only the x line is
		// present, the stored location is left as it was.
		if( RMAConst.isValidValue(x) && RMAConst.isValidValue(y) )
        {
            _windowLocation = new Point(x,y);
        }
        if( RMAConst.isValidValue(width) && RMAConst.isValidValue(height) )
        {
            _windowSize = new Dimension(width,height);
        }
		// A successful read leaves the list unmodified, matching the state after saveData.
		setModified( false );
		return true;
	}

	private void fireMapAdded( MapObject map )
	{
		// getListeners returns an array, so a listener that removes itself during dispatch does
		// not disturb the loop; every listener receives the same event object.
		MapContainerListener[] listeners = _listenerList.getListeners( MapContainerListener.class );
		MapContainerEvent event = new MapContainerEvent( this, map.getMapIdentifier(), MapContainerEvent.MAP_ADDED );
		for( int i = 0; i < listeners.length; i++ )
		{
			listeners[i].mapListChanged(event);
		}
	}
	
	private void fireMapRemoved( MapIdentifier mapId )
	{
		// The event carries the identifier that was passed in, not a new lookup of the map.
		MapContainerListener[] listeners = _listenerList.getListeners( MapContainerListener.class );
		MapContainerEvent event = new MapContainerEvent( this, mapId, MapContainerEvent.MAP_REMOVED );
		for( int i = 0; i < listeners.length; i++ )
		{
			listeners[i].mapListChanged(event);
		}
	}
	
	public void addMapContainerListener( MapContainerListener listener )
	{
		_listenerList.add( MapContainerListener.class,listener);
	}

	public void removeMapContainerListener( MapContainerListener listener )
	{
		_listenerList.remove( MapContainerListener.class,listener);
	}
}

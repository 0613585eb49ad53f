/*
 * Holds reach drawing settings for each map scale: width, fill and outline colors, whether to draw
 * the name, and the name font. All instances share one static list, and the lookups below pick an
 * entry from it by _mapScale. createDPData reuses the entry for a scale or adds a new one with
 * defaults. Values go to and from java.util.prefs Preferences nodes, with colors and font stored
 * as strings. The static block maps this class to ReachDrawPropPanel in DrawPropPanelFactory.
 */
package com.ixnebex.map;

import com.ixnebex.factories.DrawPropPanelFactory;
import com.ixnebex.ui.ReachDrawPropPanel;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import rma.swing.RmaColor;
import rma.util.RMAUtil;

public class ReachDrawPropData extends AbstractDrawPropData
{
	static
	{
		DrawPropPanelFactory
			.addPanelMapping( ReachDrawPropData.class, ReachDrawPropPanel.class );
	}

	private static final String PROP_PREFIX = "ReachDrawPropData";

	/**
	 * A single list shared by every instance and returned by getScaleList; every lookup below
	 * searches it by _mapScale.
	 */
	protected static List _dataList = new ArrayList();

	public int reachWidth;

	public Color fillColor;

	public Color outlineColor;

	public boolean drawReachName;

	public Font nameFont;

	/**
	 * The no-arg constructor passes itself to addToList and then calls load; the int constructor
	 * only sets the scale, so its caller must set the defaults and add the entry itself.
	 */
	protected ReachDrawPropData()
	{
		addToList( this, getScaleList() );
		load();
	}

	protected ReachDrawPropData( int scale )
	{
		_mapScale = scale;
	}

	protected String getPathname()
	{
		return "ReachData";
	}

	protected void getProperties( Map properties, AbstractDrawPropData data, String dataName )
	{
		ReachDrawPropData reachData = (ReachDrawPropData)data;
		// Keys take the form prefix + dataName + "." + field, e.g. "ReachDrawPropDataX.reachWidth"
		// for dataName "X"; colors are stored as getRGB integers.
		_properties.put( PROP_PREFIX + dataName + ".reachWidth", "" + reachData.reachWidth );
		_properties.put( PROP_PREFIX + dataName + ".fillColor", ""
				+ reachData.fillColor.getRGB() );
		_properties.put( PROP_PREFIX + dataName + ".outlineColor", ""
				+ reachData.outlineColor.getRGB(  ) );
		_properties.put( PROP_PREFIX + dataName + ".drawReachName", ""
				+ reachData.drawReachName );
		_properties.put( PROP_PREFIX + dataName + ".nameFont", RMAUtil.getFontString( reachData.nameFont ) );
	}

	protected void loadProps( AbstractDrawPropData data, Preferences node )
	{
		ReachDrawPropData reachData = (ReachDrawPropData)data;


//		get the name of the node.
		node.get( "Name", "" );
		// Missing keys fall back to a width of 10, drawing the name, and a plain SansSerif font at
		// size 10.
		reachData.reachWidth = node.getInt( "reachWidth", 10 );
		String s = node.get( "fillColor", "-16776961" );
		reachData.fillColor = RmaColor.parseColorString( s );		
		
		s = node.get( "outlineColor", "-16776961" );
		reachData.outlineColor = RmaColor.parseColorString( s );		
		reachData.drawReachName = node.getBoolean( "drawReachName", true );
		s = node.get( "nameFont", "SansSerif-0-10" );
		if( s != null)
		{
			reachData.nameFont = Font.decode( s );
		}
		else
		{
			reachData.nameFont = new Font( "SansSerif", Font.PLAIN, 10 );
		}

		// An entry is added to the shared list only when contains finds it is not already there.
		if( !_dataList.contains( data ) )
			addToList( data, _dataList );
	}

	public void setDefaults()
	{
		reachWidth = 10;
		fillColor = Color.blue;
		outlineColor = Color.blue;
		drawReachName = true;
		nameFont = new Font( "SansSerif", Font.PLAIN, 10 );
	}

	public String getPropPrefix()
	{
		return PROP_PREFIX;
	}

	public AbstractDrawPropData createDPData( int mapScale )
	{
		// E.g. with entries for scales 1000 and 5000, createDPData(5000) returns the existing
		// entry and createDPData(2000) adds a new one with defaults.
		int size = _dataList.size();
		for( int i = 0; i < size; i++ )
		{
			AbstractDrawPropData data = (AbstractDrawPropData)_dataList.get( i );
			if( data._mapScale == mapScale )
			{
				return data;
			}
		}
		AbstractDrawPropData data = new ReachDrawPropData( mapScale );
		data.setDefaults();
		addToList( data, _dataList );
		return data;

	}

	static public void deleteDPProperties( int mapScale )
	{
		deleteScaleFromList( _dataList, mapScale );
	}

	public List getScaleList()
	{
		return _dataList;
	}

	static public ReachDrawPropData getReachData()
	{
		int size = _dataList.size();
		ReachDrawPropData data;
		// An empty list creates a new instance through the no-arg constructor; otherwise the last
		// entry in list order is returned.
		if( size == 0 )
		{
			data = new ReachDrawPropData();
		}
		else
			data = (ReachDrawPropData)_dataList.get( size - 1 );
		return data;
	}
    /**
     * gets the reach data object for a given scale.
     * @param scale the map scale
     * @return the data for that scale, or null if there is none
     */
    static public ReachDrawPropData getReachDataForScale( int scale )
    {
        if( scale < 1 )//if scale not defined, return default.
        {
            return getReachData();
        }
        // Only an exact scale match is returned, and null is returned when none matches, unlike
        // getReachData(int).
        int size = _dataList.size();
        for( int i = 0; i < size; i++ )
        {
            AbstractDrawPropData data = (AbstractDrawPropData)_dataList.get( i );
            if( data._mapScale == scale )
            {
                return (ReachDrawPropData)data;
            }
        }
        return null;
    }

	/**
	 * gets the reach data object for a given scale. Will get an entry
	 * even if one doesn't exist.
	 * @param scale the map scale
	 * @return the data to use for that scale
	 */
	static public ReachDrawPropData getReachData( int scale )
	{
		if( scale < 1 )//if scale not defined, return default.
		{
			return getReachData();
		}
		ReachDrawPropData retData = null;
		int size = _dataList.size();
		// An empty list creates a new instance, and a single entry is returned whatever its scale.
		if( size == 0 )
		{
			ReachDrawPropData data = new ReachDrawPropData();
			return data;
		}
		else if( size == 1 )
		{
			return (ReachDrawPropData)_dataList.get( 0 );
		}

		// The loop keeps overwriting retData, so the result is the last entry in list order whose
		// scale is at least the requested one; e.g. with scales [1000, 5000, 10000] in that order,
		// scale 3000 returns 10000.
		for( int i = 0; i < size; i++ )
		{
			ReachDrawPropData data = (ReachDrawPropData)_dataList.get( i );
			if( data._mapScale >= scale )
			{
				retData = data;
			}
		}
		if( retData == null ) // the scale is greater than all available scales, so
			// return the last scale data.
			retData = (ReachDrawPropData)_dataList.get( size - 1 );

		if( _debug )
			System.out.println( "getReachData:asked for data for scale=" + scale
					+ " returning scale=" + retData._mapScale );
		return retData;
	}

	protected boolean save( AbstractDrawPropData data, Preferences node )
	{
		ReachDrawPropData reachData = (ReachDrawPropData)data;

		// Name holds the scale as a string, and the colors and font are written as strings.
		node.put( "Name", String.valueOf( reachData._mapScale ) );
		node.putInt( "reachWidth", reachData.reachWidth );
		node.put( "fillColor", RmaColor.color2String( reachData.fillColor, true ) );
		node.put( "outlineColor", RmaColor.color2String( reachData.outlineColor, true ) );
		node.putBoolean( "drawReachName", reachData.drawReachName );
		node.put( "nameFont", RMAUtil.getFontString( reachData.nameFont ) );
		try
		{
			// Flushing pushes the values to the backing store; a BackingStoreException is printed
			// and reported as false.
			node.flush();
		}
		catch( BackingStoreException e )
		{
			System.out.println( "save:BackingStoreException " + e );
			return false;
		}
		return true;
	}
}

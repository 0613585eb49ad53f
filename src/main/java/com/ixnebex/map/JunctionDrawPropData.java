/*
 * Per-scale drawing settings for junction glyphs (fill and outline color, name font and
 * visibility, and width), kept as instances in a static list separate from other draw-property
 * classes. Class initialization registers JunctionDrawPropPanel for this class with
 * DrawPropPanelFactory. Instances enter the list through the no-argument constructor,
 * createDPData, or loadProps as each Preferences node is read. Static lookups return an exact or
 * nearest scale entry, and save and getProperties write the fields out to a Preferences node or a
 * property map.
 */
package com.ixnebex.map;

import com.ixnebex.factories.DrawPropPanelFactory;
import com.ixnebex.ui.JunctionDrawPropPanel;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import rma.swing.RmaColor;
import rma.util.RMAUtil;

/**
 * The JunctionDrawPropData class keeps track of draw properties
 * associated with a Junction (JunctionMapGlyph) keyed by a map scale.
 * Map Scale is treated like a string. It is conceivable that other keys can be added like 
 * GlyphGroup name if that is need where (map scale key followed by GlyphGroup name).
 */


public class JunctionDrawPropData extends AbstractDrawPropData
{
    private static final	String	PROP_PREFIX = "JunctionDrawPropData";
    
    public Color            fillColor;
    public Color            outlineColor;
    public boolean          drawName;
    public Font             nameFont;
    public int              junctionWidth;

    protected static List	_dataList;
    static
    {
        // Runs once when the class is first initialized, before any instance exists.
        DrawPropPanelFactory.addPanelMapping(JunctionDrawPropData.class,
                                                JunctionDrawPropPanel.class);
         _dataList = new ArrayList();
    }
    protected JunctionDrawPropData ()
    {
        
      addToList(this,getScaleList());
      load();

    }

    /**
     * Only sets the scale; the fields stay null until setDefaults or loadProps fills them.
     */
    protected JunctionDrawPropData(int scale)
    {
    	_mapScale = scale;
    }

	/**
	 * Reads each field with a built-in string default for absent keys, then lists data if an equal
	 * entry is not already present.
	 */
	protected void loadProps(AbstractDrawPropData data, Preferences node)
	{
		System.out.println("loadProps:path=" + node.absolutePath());

		JunctionDrawPropData junctionData = (JunctionDrawPropData)data;

		node.get("Name", "");

		String s = node.get("fillColor", "-65536");
		junctionData.fillColor = RmaColor.parseColorString(s);

		s = node.get("outlineColor", "-16776961");
		junctionData.outlineColor = RmaColor.parseColorString(s);

		junctionData.drawName = node.getBoolean("drawName", true);

		s = node.get("nameFont", "SansSerif-0-10");
		if (s != null)
		{
			junctionData.nameFont = Font.decode(s);
		}
		else
		{
			junctionData.nameFont = new Font("SansSerif", Font.PLAIN, 10);
		}

		// A missing width falls back to 12, matching setDefaults.
		junctionData.junctionWidth = node.getInt("junctionWidth", 12);

		if (!_dataList.contains(data))
		{
			_dataList.add(junctionData);
		}
	}

    public void	setDefaults()
    {
        junctionWidth = 12;
        fillColor = Color.red;
        outlineColor = Color.blue;
        drawName = true;
        nameFont = new Font("SansSerif", Font.PLAIN, 10);
    }
    
    /**
     * Copies another entry's values into this one; null, or this object itself, is ignored. The
     * Color and Font references are shared rather than duplicated.
     */
    public void	setDefaults(JunctionDrawPropData data)
    {
        if ((data == null) || (data == this))
        {
            return;
        }
        junctionWidth = data.junctionWidth;
        fillColor = data.fillColor;
        outlineColor = data.outlineColor;
        drawName = data.drawName;
        nameFont = data.nameFont;
    }
    
    public static JunctionDrawPropData	getJunctionData()
    {
	JunctionDrawPropData data;

	int size = _dataList.size();
	if (size == 0)
	{
		data = new JunctionDrawPropData();
	}
	else
	{
		data = (JunctionDrawPropData)_dataList.get(size - 1);
	}
	return data;
}

	
    /**
     * Exact-match lookup. Scales below 1 use getJunctionData(), and an unknown scale yields null.
     */
    public static JunctionDrawPropData getJunctionDataForScale(int scale)
    {
        if (scale < 1)
        {
            return getJunctionData();
        }

        AbstractDrawPropData	data;
        int size = _dataList.size();
        for (int i = 0; i < size; ++i)
        {
            data = (AbstractDrawPropData)_dataList.get(i);
            if (data._mapScale == scale)
            {
                return (JunctionDrawPropData)data;
            }
        }
        return null;

    }

    /**
     * Method that handles plot lookup per given scale
     */
    public static JunctionDrawPropData	getJunctionData(int scale)
    {
		if (scale < 1)
		{
			return getJunctionData();
		}

		JunctionDrawPropData	data;
		JunctionDrawPropData    retData = null;
		int size = _dataList.size();
		// Empty list: the new instance's constructor hands it to addToList and loads it.
		if (size == 0)
		{
			JunctionDrawPropData data1;
			data1 = new JunctionDrawPropData();
			return data1; 
	
		}
		//We only have a single one and its for all scales
		if (size == 1)
		{
			return (JunctionDrawPropData)_dataList.get(0);
		}

		// Keeps the last entry in list order whose scale is at least the one asked for. With
		// entries 100, 500, 1000 in that order, a request for 300 gives 1000; a request for 2000
		// matches none and falls to the last entry, also 1000.
		for (int i = 0; i < size; ++i)
		{
			data = (JunctionDrawPropData)_dataList.get(i);
			if (data._mapScale >= scale)
			{
				retData = data;
			}
		}
		if (retData == null)	//must of been greater than all plot indexes
		{
			retData = (JunctionDrawPropData)(_dataList.get(size - 1));
		}

		if (_debug)
		{
			System.out.println("getJunctionData:asked for data for scale=" + 
				scale + " returning scale=" + retData._mapScale);
		}
		return retData;
	
    }



    
    /**
     * Keys are the prefix plus dataName plus the field, e.g. "JunctionDrawPropData" + dataName +
     * ".fillColor". Colors go in as packed RGB ints, so fillColor and outlineColor must be
     * non-null.
     */
    protected void getProperties(Map properties, AbstractDrawPropData data, String dataName)
	{
		JunctionDrawPropData juncData = (JunctionDrawPropData)data;
		
		properties.put(getPropPrefix()+dataName + ".fillColor", "" + juncData.fillColor.getRGB());
		properties.put(getPropPrefix()+dataName + ".outlineColor", "" + juncData.outlineColor.getRGB());
		properties.put(getPropPrefix()+dataName + ".drawName", "" + juncData.drawName);
		properties.put(getPropPrefix()+dataName + ".nameFont", RMAUtil.getFontString(juncData.nameFont));
		properties.put(getPropPrefix()+dataName + ".junctionWidth", "" + juncData.junctionWidth);
		
	}

	public String	getPropPrefix()
	{
	    	return PROP_PREFIX;
	}

	/**
	 * Returns the existing entry on an exact scale match. Otherwise it builds one with defaults
	 * and passes it to addToList, so each scale maps to one object.
	 */
	public AbstractDrawPropData createDPData(int mapScale)
	{
		AbstractDrawPropData data;
		int size = _dataList.size();
		for (int i = 0; i < size; ++i)
		{
		    data = (AbstractDrawPropData)_dataList.get(i);
			if (data._mapScale == mapScale)
			{
			    return data;
			}
		}

		data = new JunctionDrawPropData(mapScale);
		data.setDefaults();
		addToList(data,_dataList);

		return data;
	}
    public static void deleteDPProperties(int mapScale)
	{
		deleteScaleFromList(_dataList, mapScale);
	} 

    protected String getPathname()
	{
		return "JunctionData";
	}

    public List  getScaleList()
    {
    	return _dataList;
    }

    /**
     * Stores the scale under "Name" along with the fields, then flushes. A false result means the
     * flush threw, after the puts were already made.
     */
    protected boolean save(AbstractDrawPropData data, Preferences node)
	{
		System.out.println("save:path=" + node.absolutePath());
		JunctionDrawPropData juncData = (JunctionDrawPropData)data;
		node.put("Name", String.valueOf(juncData._mapScale));
		node.put("fillColor", RmaColor.color2String(juncData.fillColor, true));
		node.put("outlineColor", RmaColor.color2String(juncData.outlineColor, true));
		node.putBoolean("drawName", juncData.drawName);
		node.put("nameFont", RMAUtil.getFontString(juncData.nameFont));
		node.putInt("junctionWidth", juncData.junctionWidth);
		try
		{
		    node.flush();
		}
		catch (BackingStoreException e)
		{
		    System.out.println("save:BackingStoreException " + e);
		    return false;
		}
		return true;
	}

}

package com.ixnebex.map;

import com.ixnebex.factories.DrawPropPanelFactory;
import com.ixnebex.ui.XSectionDrawPropPanel;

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
 * Class XSectionDrawPropData keeps track of draw properties for drawing
 * cross section locations on the map. It also provides a static method
 * getXSectionData() to return an instance of XSectionDrawPropData to
 * any other class of code needing to access the default xsection data.
 */
public class XSectionDrawPropData extends AbstractDrawPropData
{

    /**
     * Registering here means the property panel mapping exists as soon as this class is loaded,
     * before any instance is built. _dataList is assigned in this block, ahead of its declaration,
     * so every static method below can rely on it being non-null.
     */
    static
    {
        // hooked into the DrawPropPanelFactory object in a static constructor
        // so that this panel loads whenever this class is loaded.
        DrawPropPanelFactory.addPanelMapping(
            XSectionDrawPropData.class, XSectionDrawPropPanel.class);
        _dataList = new ArrayList<>();
    }
    
    ///////////////////////////////////////////////////////////////////////////
    // STATIC MEMBER DATA

    /** Field PROP_PREFIX specifies the prefix string (in English) appended
     * to the front of this things property names.
     */
    private static final String PROP_PREFIX = "XSectionDrawPropData";

    /** Static member data _dataList holds an ArrayList of XSectionDrawPropData
     * objects. The list will have one object per Scale.
     */
    protected static List _dataList;

    ////////////////////////////////////////////////////////////////////////
    // MEMBER DATA

    
    /**
     * Field xsectionWidth is the width of the line used to draw cross 
     * section location in pixels.  
     */
    public int xsectionWidth;

    /**
     * Field fillColor is the color to use when filling the rectangle drawn to
     * represent the xsection on the map.
     */
    public Color fillColor;

    /**
     * Field outlineColor is the border color of the rectangle drawn on the map 
     * to represent the xsection.
     */
    public Color outlineColor;
    
    /**
     * Field drawXSectionName is true if the xsection name will be drawn next to
     * the xsection icon on the map.
     */
    public boolean drawXSectionName;
    
    /**
     * Field nameFont is the font used to draw the xsection name on the 
     * map.
     */
    public Font nameFont;
    

    /////////////////////////////////////////////////////////////////////////////
    // CONSTRUCTORS

    /**
     * Constructor XSectionDrawPropData creates a new object. This
     * constructor loads the properties from the preferences repository
     * and puts this object into the _dataList.
     */
    protected XSectionDrawPropData()
    {
        // The object goes into the scale list before load() so that loadProps finds it already
        // present and does not add it a second time.
        addToList(this, getScaleList());
        load();
    }
    
    /**
     * Constructor XSectionDrawPropData creates a new object and sets the scale
     * for this object. It is intended for use so that multiple 
     * XSectionDrawPropData objects can be created and associated with different
     * scales so that the program can used different property values for
     * different scales of mapLayers.
     * @param scale is the width of the map in miles.
     */
    protected XSectionDrawPropData(int scale)
    {
        // This constructor neither loads preferences nor joins the list; createDPData calls
        // setDefaults and addToList itself after building one.
        _mapScale = scale;
    }

    /////////////////////////////////////////////////////////////////////////////
    // AbstractDrawPropData methods

    /**
     * Method getPathname returns the big sub name for this 
     * XSectionDrawPropData object.
     *
     * @return the big name for this object.
     */
    protected String getPathname()
    {
        return "XSectionData";
    }

    /**
     * Method getProperties puts property/value pairs into the given
     * HashMap for the data passed in.  The actual data
     * comes from the AbstractDrawPropData.
     *
     * @param properties is a HashMap to fill with key/value pairs
     * @param data is a abstractDrawPropData object to get properties
     * @param dataName is a possibly empty string to be appended to the
     * property name.
     */
    protected void getProperties(Map properties,
            AbstractDrawPropData data, String dataName)
    {
        XSectionDrawPropData xsectionData = (XSectionDrawPropData) data;
        // Keys take the form prefix + dataName + ".field", so with an empty dataName the width key
        // is "XSectionDrawPropData.XSectionWidth". Entries go into the _properties field, not into
        // the properties argument.
        _properties.put(PROP_PREFIX + dataName
                + ".XSectionWidth", ""
                + xsectionData.xsectionWidth);
        // Colors are stored as the packed int from getRGB(), alpha included, which differs from
        // the string form that save() writes.
        _properties.put(PROP_PREFIX + dataName + ".fillColor",
                "" + xsectionData.fillColor.getRGB());
        _properties.put(PROP_PREFIX + dataName + ".outlineColor",
                "" + xsectionData.outlineColor.getRGB());
        _properties.put(PROP_PREFIX + dataName + ".drawXSectionName",
        		"" + xsectionData.drawXSectionName);
        _properties.put(PROP_PREFIX + dataName + ".nameFont",
        		RMAUtil.getFontString(xsectionData.nameFont));
    }

    /**
     * Method loadProps loads properties from the given node into
     * the abstractdrawpropData object passed in.
     *
     * @param data an Object to load with draw properties.
     * @param node - a preferences branch to pull properties from.
     */
    protected void loadProps(AbstractDrawPropData data, Preferences node)
    {
        XSectionDrawPropData xsectionData = (XSectionDrawPropData) data;

        // The value read for "Name" is discarded; the scale is not restored from it here.
        node.get("Name", "");
        // A missing width falls back to 7 here, while setDefaults uses 10, so a never-saved scale
        // and a freshly created one draw at different widths.
        xsectionData.xsectionWidth = node.getInt("xsectionWidth", 7);
        String colorString = node.get("fillColor", "gray");
        xsectionData.fillColor = RmaColor.parseColorString(colorString);
        colorString = node.get("outlineColor", "gray");
        xsectionData.outlineColor = RmaColor.parseColorString(colorString);
        xsectionData.drawXSectionName = node.getBoolean("drawXSectionName", false);
        // Because a non-null default is passed, node.get returns null only if the preferences API
        // itself does, so the else branch is reached only in that case.
        String fontString = node.get("nameFont", "SansSerif-0-10");
        if (fontString != null)
        {
        	xsectionData.nameFont = Font.decode(fontString);
        }
        else
        {
        	xsectionData.nameFont = new Font("SansSerif", Font.PLAIN, 10);
        }

        // The contains check keeps repeated loads of the same object from adding duplicate entries
        // to the shared list.
        if (!_dataList.contains(data))
        {
            addToList(data, _dataList);
        }

    }


    /**
     * Method setDefaults sets the default values into this XSectionDrawPropData
     * object
     */
    public void setDefaults()
    {
        xsectionWidth = 10;
        fillColor = Color.GRAY;
        outlineColor = Color.GRAY;
        drawXSectionName = false;
        nameFont = new Font("SansSerif", Font.PLAIN, 10);
    }

    /** Method getPropPrefix returns the property prefix
     */
    public String getPropPrefix()
    {
        return PROP_PREFIX;
    }
    
    /**
     * Method createDPData returns the DrawPropData for the given scale,
     * creating one with default values and putting it into the data
     * array list if none exists.
     */
    public AbstractDrawPropData createDPData(int mapScale)
    {
        // The first entry with an exact scale match is returned; a new default object is created
        // and listed only when none matches.
        int size = _dataList.size();
        AbstractDrawPropData data = null;
        for (int i = 0; i < size; ++i)
        {
            data = (AbstractDrawPropData) _dataList.get(i);
            if (data._mapScale == mapScale)
            {
                return data;
            }
        }
        data = new XSectionDrawPropData(mapScale);
        data.setDefaults();
        addToList(data, _dataList);
        return data;
    }

    /**
     * Method deleteDPProperties removes the properties for a scale
     * from the repository.
     * @param mapScale is the scale to delete properties for
     */
    public static void deleteDPProperties(int mapScale)
    {
         // The removal applies to the shared static list, so it affects every caller of the
         // getXSectionData methods.
         deleteScaleFromList(_dataList, mapScale);
    }

    /**
     * Method getScaleList returns the ArrayList of data objects for this
     * class. Each different scale we have defined gets it's own object.
     *
     * @return ArrayList of XSectionDrawPropData objects
     */
    public List getScaleList()
    {
        return _dataList;
    }

    /** Method getXSectionData returns a static XSectionDrawPropData object
     * that will be used as the default by all objects that need to draw
     * a XSection.  
     * @return the default object.
     */
    public static XSectionDrawPropData getXSectionData()
    {
        // The last list entry is treated as the default. The first call with an empty list
        // constructs an object, which adds itself and loads from preferences.
        XSectionDrawPropData data;
        int size = _dataList.size();
        if (size == 0)
        {
            data = new XSectionDrawPropData();
        }
        else
        {
            data = (XSectionDrawPropData) _dataList.get(size - 1);
        }
        return data;
    }
    
    /**
     * Method getXSectionDataForScale gets the drawing data for a given scale.
     * Unlike getXSectionData(int) which will return the data for another
     * scale if the given scale isn't there, getXSectionDataForScale
     * returns null if there isn't an exact match for a given scale. It also
     * does not create a new object for the given scale if one doesn't exist.
     * @param scale is Scale of map in miles.
     * @return a XSectionDrawPropData object if one exists for that scale or null
     * if there is no match.
     */
    public static XSectionDrawPropData getXSectionDataForScale(int scale)
    {
        AbstractDrawPropData data;
        // Scales below 1, including 0 and negatives, are taken to mean "no particular scale" and
        // get the default object instead of an exact match.
        if (scale < 1)
        {
            return getXSectionData();
        }
        
        int jj, size = _dataList.size();
        for (jj = 0; jj < size; ++jj)
        {
            data = (AbstractDrawPropData) _dataList.get(jj);
            if (data._mapScale == scale)
            {
                return (XSectionDrawPropData) data;
            }
        }
        return null;
    }
    
    /**
     * Method getXSectionData returns a XSectionDrawPropData object
     * to the object making the call using the following rule, look in the 
     * list of drawProp data for a scale that matches best.
     * @param scale desired scale in miles wide.
     * @return the object that matches the given criterea.
     */
	public static XSectionDrawPropData getXSectionData(int scale)
	{
		XSectionDrawPropData data;
		XSectionDrawPropData retData = null;
		if (scale < 1)
		{
			return getXSectionData();
		}
		
		int jj, size = _dataList.size();
		if (size == 0)
		{
			data = new XSectionDrawPropData();
			return data;
		}
		
		if (size == 1)
		{
			return (XSectionDrawPropData) _dataList.get(0);
		}
		
		// The loop does not stop at the first hit, so among entries whose scale is at least the
		// requested one, the last in list order wins. For example, with scales 10, 50, 100 in that
		// order and a request for 20, the result is 100, not 50.
		for (jj = 0; jj < size; ++jj)
		{
			data = (XSectionDrawPropData) _dataList.get(jj);
			if (data._mapScale >= scale)
			{
				retData = data;
			}
		}
		// If no entry is large enough, the last list entry is used, so this method never returns
		// null.
		if (retData == null)
		{
			retData =  (XSectionDrawPropData) _dataList.get(size - 1);
		}
		
		if (_debug)
		{
			System.out.println("getXSectionData:asked for data for scale="
					+scale+" returning scale="+retData._mapScale);
		}
		return retData;
	}

    ///////////////////////////////////////////////////////////////////////////
    // AbstractDrawPropData methods

    /**
     * Method save writes the XSectionDrawPropData object into
     * the preferences.
     * @param data - AbstractDrawPropData data object to write
     * @param prefs - a preferences node to write properties into
     */
    protected boolean save(AbstractDrawPropData data, Preferences prefs)
    {
        XSectionDrawPropData xsectionData = (XSectionDrawPropData) data;
        // The scale is written as "Name", the same key that loadProps reads and then ignores.
        prefs.put("Name", String.valueOf(xsectionData._mapScale));
        prefs.putInt("xsectionWidth", xsectionData.xsectionWidth);
        prefs.put("fillColor", RmaColor.color2String(xsectionData.fillColor, true));
        prefs.put("outlineColor", RmaColor.color2String(xsectionData.outlineColor, true));
        prefs.putBoolean("drawXSectionName", xsectionData.drawXSectionName);
        prefs.put("nameFont", RMAUtil.getFontString(xsectionData.nameFont));


        // A failed flush is only printed and reported as false; the values already put may still
        // sit in the in-memory node.
        try
        {
            prefs.flush();
            return true;
        }
        catch(BackingStoreException e)
        {
            System.out.println("save:BackingStoreException " + e);
        }
        return false;
    }
}

package com.ixnebex.map;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserPreferences;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.prefs.Preferences;

import rma.util.RMAIO;

/**
 * The data used for properties, these procedures use the Preferences in order to 
 * track the scales at which shapefiles are displayed.
 * These scales are held in a list for each shapefile type, and the properties are
 * for the properties for each scale as well as defaults.
 * These classes use the Template Method pattern so that subclasses can customize the
 * functionality of these methods to support creating these objects as necessary
 */
public abstract class AbstractDrawPropData implements Serializable, Comparable
{
	/** The top level node in the preferences */
	public static final String TOP_NODE_NAME = "DrawingProperties";

	/** The set of properties */
	protected Map _properties = new HashMap();
	
	/** The current map scale associated with this object */
	protected int _mapScale = -1;
	
	/** The preferences for this object */
	protected Preferences _prefs;

	/**
	 * Static, so each constructed instance re-reads the system property and the last value applies
	 * to every subclass.
	 */
	protected static boolean _debug;

	/**
	 *  Constructor not public as this class is abstract
	 */
	protected AbstractDrawPropData()
	{
		_debug = Boolean.getBoolean("com.ixnebex.map.drawPropDebug");
		init();
	}
	
	private void init()
	{
		// If the browser frame or its preferences are unavailable, the object falls back to
		// in-memory defaults and load and save have no preferences node.
		if(_prefs == null) try
		{
			BrowserPreferences bprefs = Browser.getBrowserFrame().getPreferences();
			Preferences prefs = bprefs.getNode(TOP_NODE_NAME);
			_prefs = prefs.node(getPathname());
		}
		catch(Exception e)
		{
			System.out.println("DrawPropData.load: exception " + e);
			_prefs = null;
			setDefaults();
			return;
		}
		
		
	}

	/**
	 * For subclasses implement this if the setting to do is complex
	 */
	public abstract void setDefaults();

	/**
	 * Loads the system preferences of the classes properties.
	 */
	protected void load()
	{
		if(_prefs == null) return;
		getPropPrefix();

		// A missing count reads as "0", which selects the single-node layout where properties sit
		// directly on this node.
		int numscales = RMAIO.parseInt(_prefs.get("numberOfScales", "0"));
		// if 0, this is the old style properties, just read and add it
		if(numscales == 0)
 		{
			loadProps(this, _prefs);
		}
		for(int i=0;i<numscales;++i)
		{
			Preferences p = _prefs.node("scale" + i);
			int name = p.getInt("Name", -2);
			// A scale node without a "Name" entry reads as -2 and is skipped.
			if(name == -2) continue;  // something went wrong
			AbstractDrawPropData data = createDPData(name);
			loadProps(data, p);
		}
		 // now sort the list
		Collections.sort(getScaleList());
		if(_debug)
		{
			for(int i=0;i<getScaleList().size();++i)
			{
				AbstractDrawPropData data = (AbstractDrawPropData)getScaleList().get(i);
				System.out.println("load:" +data.getClass().getName() + " " + i + " scale=" + data._mapScale);
			}
		}
	}

	/**
	 * Load the associated preferences
	 * @param data  The data to load the preferences into
	 * @param p  The preferences
	 */
	protected abstract void loadProps(AbstractDrawPropData data, Preferences p); 

	/**
	 * @return the properties as a Map for this object
	 * contains all scales of objects
	 */
	public Map getProperties()
	{
		_properties.clear();
		String dataName;
		AbstractDrawPropData data;
		getPropPrefix();
		int size = getNumberOfScales();
		List dataList = getScaleList();
		// The count and loop leave out the last list entry, the defaults, which are written next
		// without a scale suffix.
		_properties.put("numberOfScales", String.valueOf(size-1));
		for(int i=0;i<size-1;++i)
		{
			data = (AbstractDrawPropData)dataList.get(i);
			dataName = String.valueOf(data._mapScale);
			_properties.put("scale"+i, String.valueOf(dataName));
			getProperties(_properties, data, "." + dataName);
		}
		// Default properties get an empty suffix, so their keys are the prefix followed directly
		// by the property name.
		getProperties(_properties, this, "");
		return _properties;
	}

	/**
	 * @return the file name for this set of properties as if used 
	 * to create a sections for preferences
	 */
	protected abstract String getPathname();
	
	/**
	 * @return  the prefix string that is unique to this set of properties
	 */
	public abstract String getPropPrefix();
	
	/**
	 * Construct a DrawPropData instance based on the scale
	 * @param scale  The map scale for this data
	 * @return  The new DrawPropData instance
	 */
	protected abstract AbstractDrawPropData createDPData(int scale);

	/**
	 * @param properties  The Map to stuff the properties into
	 * @param data  The instance of data containing the properties
	 * @param dataName  The name for the data used to append to the property names
	 */
	protected abstract void getProperties(Map properties, AbstractDrawPropData data, String dataName); 

	/**
	 * Does nothing here.
	 * @param scale  The scale for in which to create the drawpropdata instance
	 */
	public static void newDPData(int scale){}

	/**
	 * @return the list to cache the scales
	 */
	public abstract List getScaleList();
	
	/**
	 * Returns the currently instantiated scales
	 * @return the scales in sorted order with the Defaults last
	 */
	public int []getScales()
	{
		List dataList = getScaleList();
		int size = dataList.size();
		int []scales = new int[size];
		AbstractDrawPropData data;
		// The last slot is left at 0 for the defaults entry, which is not filled by the loop.
		for(int i=0;i<size-1;++i)
		{
			data = (AbstractDrawPropData)dataList.get(i);
			scales[i] = data._mapScale;
		}
		return scales;
	}		
	
	/**
	 * @return the number of scales this object has
	 */
	public int getNumberOfScales()
	{
		return getScaleList().size();
	}
	
	/**
	 * @return a list of the JunctionDrawPropData scales
	 */
	public List getScaleNames()
	{
		List l = getScaleList();
		int size = l.size();
		List namesList = new ArrayList(size);
		AbstractDrawPropData data;
		for(int i=0;i<size-1;++i)
		{
			// Every entry is read through the base class, so any subclass's list works here.
			data = (AbstractDrawPropData)l.get(i);
			namesList.add(String.valueOf(data._mapScale));
		}
		// the default goes first
		namesList.add(0, "Default");
		return namesList;
	}

	/**
	 * Adds the data to the list in sorted order of highest to lowest is the Defaults
	 * @param data  The data to add to the list
	 * @param list  The list to add the data to
	 */
	protected static void addToList(AbstractDrawPropData data, List list)
	{
		if(data == null || list == null) return;
		// Scales below 1 are treated as the defaults and appended at the end.
		if(data._mapScale < 1)
		{
			// Default is in list
			list.add(data);
			return;
		}
		// The last entry is assumed to be the defaults, so new scales are inserted before it,
		// keeping the list in descending scale order.
		int size= list.size() - 1;
		if(size < 0) size = 0;
		AbstractDrawPropData d;
		for(int i=0;i<size;++i)
		{
			d = (AbstractDrawPropData)list.get(i);
			if(d._mapScale < data._mapScale)
			{
				list.add(i, data);
				return;
			}
		}
		list.add(size, data);
	}

	/**
	 * Compares 2 different instances and returns -1 if the other mapScale is less than 1,
	 * 1 if this mapScale is less than 1, otherwise returns the difference of the mapScales.
	 */
	public int compareTo(Object obj)
	{
		AbstractDrawPropData that = (AbstractDrawPropData)obj;
		// Any scale below 1 sorts after all positive scales; two such scales compare as -1 both
		// ways.
		if(that._mapScale < 1) return -1;
		if(_mapScale < 1) return 1;
		// Descending order: scale 5000 before 1000 because 1000 - 5000 is negative. Subtraction
		// can overflow for scales far apart near the int limits.
		return that._mapScale - _mapScale;
	}

	/**
	 * Deletes the scale from a list possibly held internally if the value is good
	 * @param list  The list from which to remove the scale
	 * @param mapScale  The map scale to remove
	 */
	protected static void deleteScaleFromList(List list, int mapScale)
	{
		if(list == null || mapScale < 1) return;
		AbstractDrawPropData data;
		for(int i=0;i<list.size();++i)
		{
			data = (AbstractDrawPropData)list.get(i);
			if(data._mapScale == mapScale)
			{
				list.remove(data);
				return;
			}
		}
	}

	/**
	 * Does nothing here.
	 */
	public static void reset()
	{
	}

	/**
	 * @return the name of this dpObject
	 */
	public String toString()
	{
		return getPathname() + "." + _mapScale;
	}

	/**
	 * Sets the new map scale for this object.
	 * @param newScale  The new map scale for this object
	 */
	public void setMapScale(int newScale)
	{
		_mapScale = newScale;
	}

	/**
	 * @return the scale associated with this instance, -1 if a bad scale was 
	 * defined
	 */
	public int getMapScale()
	{
		return _mapScale;
	}

	/**
	 * save the contents of this object to the Preferences
	 */
	public boolean save()
	{
		if(_prefs == null) return false;
		getPropPrefix();
		Preferences p;
		List l = getScaleList();
		int size = l.size();
		// Here every entry is counted, including the defaults, unlike the count in getProperties.
		_prefs.putInt("numberOfScales", size);
		for(int i=0;i<size;++i)
		{
			AbstractDrawPropData data = (AbstractDrawPropData)l.get(i);
			p = _prefs.node("scale" + i);
			save(data, p);
		}
		return true;
	}

	/**
	 * @param data  The DrawPropData to gets it properties from
	 * @param p  The Preferences to save it to
	 * @return  true if successfully
	 */
	protected abstract boolean save(AbstractDrawPropData data, Preferences p);

	/**
	 * Return the DrawPropData instance associated with this scale.  
	 * @param scale  The scale of the instance
	 * @return  The DrawPropData object associated with the scale; for a scale below 1
	 * the defaults object is returned, for an unknown scale null
	 */
	public AbstractDrawPropData getDataForScale(int scale)
	{
		List dataList = getScaleList();
		int size = dataList.size();
		AbstractDrawPropData data;

		// the defaults are last in the list
		if(scale < 1 && size >= 1) return (AbstractDrawPropData)dataList.get(size-1);
		
		for(int i=0;i<size;++i)
		{
			data = (AbstractDrawPropData)dataList.get(i);
			if(data._mapScale == scale) return data;
		}
		// not found return null
		return null;
	}

}

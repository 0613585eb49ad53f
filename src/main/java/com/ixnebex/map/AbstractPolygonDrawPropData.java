/*
 * Base for polygon drawing properties at each map scale: fill and outline colours, a flag for
 * drawing the polygon name, and the name font. It fills in the per-scale load, save and map export
 * steps of AbstractDrawPropData for these four values. It creates scale instances by reflection
 * through a public constructor taking an Integer, which each concrete subclass must declare.
 * Loaded and created instances go into the subclass's scale list through addToList, which keeps
 * larger scales first and the defaults last.
 */
package com.ixnebex.map;

import java.awt.Color;
import java.awt.Font;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Map;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import rma.swing.RmaColor;
import rma.util.RMAUtil;

public abstract class AbstractPolygonDrawPropData extends AbstractDrawPropData
{
	/** color of the fill to use */
	public Color fillColor;
	/** color of the outline to use */
	public Color outlineColor;
	/** If should draw the name */
	public boolean drawPolygonName;
	/** Font to use for the name */
	public Font nameFont;

	/**
	 * @see JunctionDrawPropData#setDefaults
	 */
	public abstract void setDefaults();

	public abstract String getPropPrefix();
	
	protected void getProperties(Map properties, AbstractDrawPropData data, String dataName)
	{
		AbstractPolygonDrawPropData polyData = (AbstractPolygonDrawPropData)data;
 		String propPrefix = getPropPrefix();
		// Keys are prefix + dataName + field, where dataName is empty for the defaults or "." plus
		// the scale, as in prefix.25000.fillColor. Both colours must be non-null here.
		_properties.put(propPrefix + dataName + ".fillColor", "" + polyData.fillColor.getRGB());
		_properties.put(propPrefix + dataName + ".outlineColor", "" + polyData.outlineColor.getRGB());
		_properties.put(propPrefix + dataName + ".drawName", "" + polyData.drawPolygonName);
		_properties.put(propPrefix + dataName + ".nameFont", RMAUtil.getFontString(polyData.nameFont));
	}

	@Override
	protected void loadProps(AbstractDrawPropData data, Preferences p)
	{
		AbstractPolygonDrawPropData polyData = (AbstractPolygonDrawPropData)data;
		String prop;
	
		prop = p.get("Name", ""); 
		// The current colours act as fallbacks when a key is absent, so they must already be
		// non-null before loading.
		prop = p.get("fillColor", String.valueOf(polyData.fillColor.getRGB()));
		polyData.fillColor = RmaColor.parseColorString(prop);
		prop = p.get("outlineColor", String.valueOf(polyData.outlineColor.getRGB()));
		polyData.outlineColor = RmaColor.parseColorString(prop);
		// A missing flag becomes true, not the current value.
		polyData.drawPolygonName = p.getBoolean("drawPolygonName", true);
		prop = p.get("nameFont", "SansSerif-0-10");
		if(prop != null)
		{
			polyData.nameFont = Font.decode(prop);
		}
		else
		{
			polyData.nameFont = new Font("SansSerif", Font.PLAIN, 10);
		}
		List l = getScaleList();
		// The contains check keeps an instance that createDPData has already listed from being
		// added twice.
		if(!l.contains(data)) addToList(data, l);
	}
	
/**
 * @return  The Polygon Tab name
 */
public abstract String getTabName();
	
	/**
	 * @param mapScale  The scale for the DrawPropPolygonData instance
	 * @return The instance
	 */
	protected AbstractDrawPropData createDPData(int mapScale)
	{
		// An instance that already exists for the scale is reused, so loading the same scale again
		// creates no duplicate.
		List dataList = getScaleList();
		int size = dataList.size();
		AbstractDrawPropData data;
		for(int i=0;i<size;++i)
		{
			data = (AbstractDrawPropData)dataList.get(i);
			if(data._mapScale == mapScale) return data;
		}
		Class c  = getClass();
		Class []params = { Integer.class };
		Constructor ctor;
		try
		{
			// If the Integer constructor cannot be found or invoked, the error is printed and null
			// is returned.
			ctor = c.getConstructor(params);
		}
		catch (SecurityException e)
		{
			System.out.println("SecurityException " + e);
			return null;
		}
		catch (NoSuchMethodException e)
		{
			System.out.println("NoSuchMethodException " + e);
			return null;
		}
		Object[] args = { new Integer(mapScale) };
		try {
			data = (AbstractDrawPropData) ctor.newInstance(args);
		} catch (IllegalArgumentException e) {
			System.out.println("IllegalArgumentException " + e);
			return null;
		} catch (InstantiationException e) {
			System.out.println("InstantiationException " + e.getCause());
			return null;
		} catch (IllegalAccessException e) {
			System.out.println("IllegalAccessException " + e);
			return null;
		} catch (InvocationTargetException e) {
			System.out.println("InvocationTargetException " + e.getCause());
			return null;
		}
		// New instances get their defaults before they enter the list, so their colours are set
		// for loadProps and getProperties.
		data.setDefaults();
		addToList(data, dataList);
		return data;
	}

	public abstract List getScaleList();
	
	/**
	 * save the contents of the data into the Preferences node p.
	 * @param data  The object containing the data
	 * @param p  The Preferences to save the data into
	 * @return  true if successfully
	 */
	protected boolean save(AbstractDrawPropData data, Preferences p)
	{
		AbstractPolygonDrawPropData polyData = (AbstractPolygonDrawPropData) data; 
		// Name holds the scale as text, and load reads it back with getInt.
		p.put("Name", String.valueOf(polyData._mapScale));
		p.put("fillColor", RmaColor.color2String(polyData.fillColor, true));
		p.put("outlineColor", RmaColor.color2String(polyData.outlineColor, true));
		p.putBoolean("drawPolygonName", polyData.drawPolygonName);
		p.put("nameFont", RMAUtil.getFontString(polyData.nameFont));
		try{
			// flush writes this node to the backing store, and a BackingStoreException is reported
			// as false.
			p.flush();
		}catch (BackingStoreException e){
			System.out.println("save:BackingStoreException " +e);
			return false;
		}
		
		return true;
	}

}

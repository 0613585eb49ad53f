/*
 * Holds the reservoir drawing settings for one map scale: fill and outline colors, dam color, name
 * font, widths and visibility flags. Every loaded or created instance goes into one static list
 * shared by the whole class. An instance is filled either by setDefaults or by loadProps from a
 * Preferences node, written back by save, and turned into string properties by getProperties. The
 * static lookups pick an instance for a requested scale from that list, and create and load a
 * first one when the list is empty.
 */
package com.ixnebex.map;

import com.ixnebex.factories.DrawPropPanelFactory;
import com.ixnebex.ui.ReservoirDrawPropPanel;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rma.swing.RmaColor;
import rma.util.RMAUtil;

public class ReservoirDrawPropData extends AbstractDrawPropData {
	
	private static final String PROP_PREFIX = "ReservoirDrawPropData";

	static {
		// Registers the editor panel class for this data class when the class is initialized, so
		// the panel factory can find the panel for reservoir settings.
		DrawPropPanelFactory.addPanelMapping( ReservoirDrawPropData.class, ReservoirDrawPropPanel.class);
	}
	
	/**
	 * Shared by every instance and holds one entry per map scale; createDPData and all the static
	 * lookups search it in list order.
	 */
	protected static List _dataList;
	
	public Color fillColor;
	public Color outlineColor;
	public Color conFillColor;
	public Color conOutlineColor;
	public Color damColor;
	public boolean drawName;
	public boolean drawRPolygon;
	public int minDamWidth;
	public int conWidth;
	public Font nameFont;
	public int reachWidth;
	
	static {
		_dataList = new ArrayList();
	}
	
	/**
	 * The instance joins the shared list before load() is called. If loadProps later runs for this
	 * instance, its contains check keeps it from being listed twice.
	 */
	protected ReservoirDrawPropData(){
		addToList(this, getScaleList());
		load();
	}
	
	/**
	 * Sets only the scale. Unlike the no-argument constructor it neither joins the shared list nor
	 * loads, so createDPData applies defaults and lists the instance itself.
	 */
	protected ReservoirDrawPropData(int scale) {
		super();
		_mapScale = scale;
	}
	
	protected String getPathname() {
		return "ReservoirData";
	}
	
	protected void getProperties(Map properties, AbstractDrawPropData data, String scaleName) {
		ReservoirDrawPropData resData = (ReservoirDrawPropData)data;
		// Each key is the prefix, then the scale name, then a dot and the field name. Colors are
		// stored as the signed integer from getRGB.
		_properties.put(PROP_PREFIX + scaleName + ".fillColor", String.valueOf(resData.fillColor.getRGB()) );
		_properties.put(PROP_PREFIX + scaleName + ".outlineColor", String.valueOf(resData.outlineColor.getRGB()) );
		_properties.put(PROP_PREFIX + scaleName + ".conFillColor", String.valueOf(resData.conFillColor.getRGB()) );
		_properties.put(PROP_PREFIX + scaleName + ".conOutlineColor", String.valueOf(resData.conOutlineColor.getRGB()) );
		_properties.put(PROP_PREFIX + scaleName + ".damColor", String.valueOf(resData.damColor.getRGB()) );
		_properties.put(PROP_PREFIX + scaleName + ".drawName", String.valueOf(resData.drawName));
		_properties.put(PROP_PREFIX + scaleName + ".drawRPolygon", String.valueOf(resData.drawRPolygon));
		_properties.put(PROP_PREFIX + scaleName + ".minDamWidth", String.valueOf(resData.minDamWidth));
		_properties.put(PROP_PREFIX + scaleName + ".conWidth", String.valueOf(resData.conWidth) );
		_properties.put(PROP_PREFIX + scaleName + ".nameFont",RMAUtil.getFontString(resData.nameFont));
		_properties.put(PROP_PREFIX + scaleName + ".reachWidth", String.valueOf(resData.reachWidth));
	}
	
	protected void loadProps(AbstractDrawPropData data, java.util.prefs.Preferences node){
		ReservoirDrawPropData resData = (ReservoirDrawPropData)data;
		String s = node.get("Name", "");
		// These keys must match the ones save writes; a key missing from the node falls back to
		// the default given here.
		s = node.get("fillColor", "-16711681");
		resData.fillColor = RmaColor.parseColorString(s);
		s = node.get("outlineColor", "-16776961");
		resData.outlineColor = RmaColor.parseColorString(s);
		s = node.get("conFillColor", "-16711681");
		resData.conFillColor = RmaColor.parseColorString(s);
		s = node.get("conOutlineColor", "-16776961");
		resData.conOutlineColor = RmaColor.parseColorString(s);
		s = node.get("damColor", "-16776961");
		resData.damColor = RmaColor.parseColorString(s);
		resData.drawName = node.getBoolean("drawName", true);
		resData.drawRPolygon = node.getBoolean("drawRPolygon", true);
		resData.minDamWidth = node.getInt("minDamWidth", 10);
		resData.conWidth = node.getInt("conWidth", 8);
		resData.reachWidth = node.getInt("reachWidth", 10);
		s = node.get("nameFont", "SansSerif-0-10");
		if( s != null )
			resData.nameFont = Font.decode(s);
		else
			resData.nameFont = new Font("SansSerif", Font.PLAIN, 10);
		// The instance is added to the shared list only if the list does not already contain it.
		if( !_dataList.contains(data) )
			_dataList.add(data);
	}
	
	public void setDefaults() {
		fillColor = java.awt.Color.cyan;
		outlineColor = java.awt.Color.blue;
		conFillColor = java.awt.Color.cyan;
		conOutlineColor = java.awt.Color.blue;
		damColor = java.awt.Color.blue;
		drawName = true;
		drawRPolygon = true;
		reachWidth = 10;
		minDamWidth = 10;
		conWidth = 8;
		nameFont = new Font("SansSerif", Font.PLAIN, 10);
	}
	
	public String getPropPrefix() {
		return PROP_PREFIX;
	}
	
	/**
	 * Returns the first listed instance whose scale equals mapScale. Otherwise it builds one with
	 * defaults and lists it, so a second call with the same scale returns that same object.
	 */
	public AbstractDrawPropData createDPData(int mapScale) {
		int listsize = _dataList.size();
		for(int i=0; i<listsize; ++i) {
			AbstractDrawPropData d = (AbstractDrawPropData)_dataList.get(i);
			if( d._mapScale == mapScale )
				return d;
		}
		AbstractDrawPropData p = new ReservoirDrawPropData(mapScale);
		p.setDefaults();
		addToList(p, _dataList);
		return p;
	}
	
	public static void deleteDPProperties(int mapScale) {
		deleteScaleFromList(_dataList, mapScale);
	}
	
	public List getScaleList() {
		return _dataList;
	}
	
	/**
	 * On an empty list this creates an instance through the no-argument constructor, which lists
	 * and loads itself; otherwise it returns the last listed entry.
	 */
	public static ReservoirDrawPropData getReservoirData() {
		int listsize = _dataList.size();
		ReservoirDrawPropData dpdata2;
		if (listsize == 0) {
			dpdata2 = new ReservoirDrawPropData(); 
		} else {
			dpdata2 = (ReservoirDrawPropData)_dataList.get(listsize-1);
		}
		return dpdata2;
	}
	
	/**
	 * Exact-match lookup that returns null when no listed instance has this scale; a scale below 1
	 * falls back to getReservoirData().
	 */
	public static ReservoirDrawPropData getReservoirDataForScale(int scale) {
		if( scale < 1) {
			return getReservoirData();
		}
		int listsize = _dataList.size();
		for(int i=0; i<listsize; ++i) {
			AbstractDrawPropData d = (AbstractDrawPropData)_dataList.get(i);
			if( d._mapScale == scale)
				return (ReservoirDrawPropData)d;
		}
		return null;
	}
	
	public static ReservoirDrawPropData getReservoirData(int scale) {
		if( scale < 1) {
			return getReservoirData();
		}
		
		ReservoirDrawPropData retData = null;
		
		int listsize = _dataList.size();
		ReservoirDrawPropData dpdata2;
		if (listsize == 0) {
			dpdata2 = new ReservoirDrawPropData(); 
			return dpdata2;
		} else if( listsize == 1) {
			return (ReservoirDrawPropData)_dataList.get(0);
		}
		
		// Every entry whose scale is at least the requested one overwrites retData, so the last
		// such entry in list order wins. Example: with list order 1000, 5000, 20000 and scale
		// 3000, the result is 20000. A scale of 30000 matches nothing and falls back to the last
		// entry.
		for(int i=0; i<listsize; ++i) {
			ReservoirDrawPropData d = (ReservoirDrawPropData)_dataList.get(i);
			if( d._mapScale >= scale) {
				retData = d;
			}
		}
		if(retData == null) {
			retData = (ReservoirDrawPropData)_dataList.get(listsize-1);
		}
		if( _debug) System.out.println("getReservoirData:asked for data for scale=" + scale + " returning scale=" + retData._mapScale);
		return retData;
	}
	
	/**
	 * Writes the same keys loadProps reads, with Name set to the scale, then flushes the node. A
	 * BackingStoreException on flush is printed and reported as false.
	 */
	protected boolean save(AbstractDrawPropData data, java.util.prefs.Preferences node) {
		ReservoirDrawPropData mdata = (ReservoirDrawPropData)data;
		String name = String.valueOf(mdata._mapScale);

		node.put("Name", name);
		node.put("fillColor", RmaColor.color2String(mdata.fillColor, true));
		node.put("outlineColor", RmaColor.color2String(mdata.outlineColor, true));
		node.put("conFillColor", RmaColor.color2String(mdata.conFillColor, true));
		node.put("conOutlineColor", RmaColor.color2String(mdata.conOutlineColor, true));
		node.put("damColor", RmaColor.color2String(mdata.damColor, true));
		node.putBoolean("drawName", mdata.drawName);
		node.putBoolean("drawRPolygon", mdata.drawRPolygon);
		node.putInt("minDamWidth", mdata.minDamWidth);
		node.putInt("conWidth", mdata.conWidth);
		node.put("nameFont",RMAUtil.getFontString(mdata.nameFont));
		node.put("reachWidth", String.valueOf(mdata.reachWidth));

		try {
			node.flush();
		}catch(java.util.prefs.BackingStoreException e ) {
			System.out.println("save:BackingStoreException " + e );
			return false;
		}
		return true;

	}

	
}

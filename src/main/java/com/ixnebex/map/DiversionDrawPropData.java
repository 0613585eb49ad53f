/*
 * Holds the drawing settings for diversion glyphs (fill, outline and two further colors, name font
 * and visibility, and line width) as one instance per map scale, all kept in a class-wide static
 * list. Instances reach that list through the no-argument constructor, through createDPData for a
 * given scale, or through loadProps as each Preferences node is read. Static lookups then return
 * either the exact scale entry or a nearest match. save and getProperties write an instance's
 * fields back out to a Preferences node or to a property map.
 */
package com.ixnebex.map;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import rma.swing.RmaColor;
import rma.util.RMAUtil;

public class DiversionDrawPropData extends AbstractDrawPropData {
    private static final String PROP_PREFIX = "DiversionDrawPropData";
    /**
     * Shared by every instance of this class; JunctionDrawPropData keeps its own separate list, so
     * scales registered here do not affect junctions.
     */
    protected static List _dataList;

    public Color fillColor;
    public Color outlineColor;
    public Color conColor;
    public Color disConColor;
    public boolean drawName;
    public Font nameFont;
    public int diversionWidth;

    static {
        _dataList = new ArrayList();
    }

    /**
     * Passes itself to addToList with the shared list before calling load, unlike the scale
     * constructor below, which does neither.
     */
    protected DiversionDrawPropData() {
        addToList(this, getScaleList());
        load();
    }

    /**
     * Sets only the scale; the fields stay null until setDefaults or loadProps fills them.
     */
    protected DiversionDrawPropData(int scale) {
        _mapScale = scale;
    }

    protected String getPathname() {
        return "DiversionData";
    }

    /**
     * Each field becomes a string keyed by the prefix, the scale name and the field name, e.g.
     * "DiversionDrawPropData" + "1000" + ".fillColor". Colors go in as their packed RGB int, so
     * every color field must be non-null here.
     */
    protected void getProperties(Map properties, AbstractDrawPropData data, String scaleName) {
        DiversionDrawPropData divData = (DiversionDrawPropData) data;
        _properties.put(PROP_PREFIX + scaleName + ".fillColor", "" + divData.fillColor.getRGB());
        _properties.put(PROP_PREFIX + scaleName + ".outlineColor", "" + divData.outlineColor.getRGB());
        _properties.put(PROP_PREFIX + scaleName + ".conColor", "" + divData.conColor.getRGB());
        _properties.put(PROP_PREFIX + scaleName + ".disConColor", "" + divData.disConColor.getRGB());
        _properties.put(PROP_PREFIX + scaleName + ".drawName", "" + divData.drawName);
        _properties.put(PROP_PREFIX + scaleName + ".nameFont", RMAUtil.getFontString(divData.nameFont));
        _properties.put(PROP_PREFIX + scaleName + ".diversionWidth", "" + divData.diversionWidth);
    }

    public static void deleteDPProperties(int mapScale) {
        deleteScaleFromList(_dataList, mapScale);
    }

    /**
     * Copies stored values into data, using the built-in string defaults for any key the node
     * lacks. It then lists data if an equal entry is not already present.
     */
    protected void loadProps(AbstractDrawPropData data, Preferences node) {
        DiversionDrawPropData divData = (DiversionDrawPropData) data;
        // A null node leaves both data's fields and the list untouched.
        if (node == null) {
            return;
        }
        node.get("Name", "");
        String s = node.get("fillColor", "-16777216");
        divData.fillColor = RmaColor.parseColorString(s);
        s = node.get("outlineColor", "-16777216");
        divData.outlineColor = RmaColor.parseColorString(s);
        s = node.get("conColor", "-16776961");
        divData.conColor = RmaColor.parseColorString(s);
        s = node.get("disConColor", "-16777216");
        divData.disConColor = RmaColor.parseColorString(s);
        divData.drawName = node.getBoolean("drawName", true);
        // The default string applies only when the key is absent; Font.decode turns the stored
        // string back into a Font.
        s = node.get("nameFont", "SansSerif-0-10");
        if (s != null) {
            divData.nameFont = Font.decode(s);
        } else {
            divData.nameFont = new Font("SansSerif", Font.PLAIN, 10);
        }
        divData.diversionWidth = node.getInt("diversionWidth", 6);
        if (!_dataList.contains(data)) {
            _dataList.add(data);
        }
    }

    public void setDefaults() {
        diversionWidth = 6;
        fillColor = Color.black;
        outlineColor = Color.black;
        conColor = Color.blue;
        disConColor = Color.black;
        drawName = true;
        nameFont = new Font("SansSerif", Font.PLAIN, 10);
    }

    public String getPropPrefix() {
        return PROP_PREFIX;
    }

    /**
     * Create the DiversionDrawPropData object
     */
    protected AbstractDrawPropData createDPData(int mapScale) {
        // An exact scale match returns the existing entry, so repeated calls for one scale share
        // one object.
        AbstractDrawPropData data;
        int size = _dataList.size();
        for (int i = 0; i < size; i++) {
            data = (AbstractDrawPropData) _dataList.get(i);
            if (data._mapScale == mapScale) {
                return data;
            }
        }
        // No match: the scale constructor skips load, so setDefaults must fill the fields before
        // the entry is listed.
        data = new DiversionDrawPropData(mapScale);
        data.setDefaults();
        addToList(data, _dataList);
        return data;
    }

    public List getScaleList() {
        return _dataList;
    }

    /**
     * Exact-match lookup. A scale below 1 falls back to getDiversionData(), and an unmatched scale
     * returns null rather than creating an entry.
     */
    public static DiversionDrawPropData getDiversionDataForScale(int scale) {
        if (scale < 1) {
            return getDiversionData();
        }

        AbstractDrawPropData data;
        int size = _dataList.size();
        for (int i = 0; i < size; i++) {
            data = (AbstractDrawPropData) _dataList.get(i);
            if (data._mapScale == scale) {
                return (DiversionDrawPropData) data;
            }
        }
        return null;

    }

    /**
     * Nearest-scale lookup that keeps the last entry, in list order, whose scale is at least the
     * one asked for. With entries 100, 500, 1000 in that order, a request for 300 ends on 1000; a
     * request for 2000 matches none and falls to the last entry.
     */
    public static DiversionDrawPropData getDiversionData(int scale) {
        if (scale < 1) {
            return getDiversionData();
        }

        AbstractDrawPropData data;
        DiversionDrawPropData retData = null;
        int size = _dataList.size();
        // Empty list: the new instance's constructor hands it to addToList and loads it.
        if (size == 0) {
            DiversionDrawPropData data1;
            data1 = new DiversionDrawPropData();
            return data1;

        }
        //We only have a single one and its for all scales
        if (size == 1) {
            return (DiversionDrawPropData) _dataList.get(0);
        }

        for (int i = 0; i < size; i++) {
            data = (AbstractDrawPropData) _dataList.get(i);
            if (data._mapScale >= scale) {
                retData = (DiversionDrawPropData) data;
            }
        }

        if (retData == null) { //must of been greater than all plot indexes
            retData = (DiversionDrawPropData) (_dataList.get(size - 1));
        }

        if (_debug) {
            System.out.println("getDiversionData:asked for data for scale=" + scale + " returning scale=" + retData._mapScale);
        }
        return retData;
    }

    /**
     * Returns the last list entry, or a new instance from the no-argument constructor when the
     * list is empty.
     */
    public static DiversionDrawPropData getDiversionData() {
        DiversionDrawPropData data;
        int size = _dataList.size();
        if (size == 0) {
            data = new DiversionDrawPropData();
        } else {
            data = (DiversionDrawPropData) _dataList.get(size - 1);
        }
        return data;
    }

    /**
     * Writes the fields under plain keys without the scale prefix, then flushes. It returns false
     * only when the flush throws, after the puts have already been made.
     */
    protected boolean save(AbstractDrawPropData data, Preferences node) {
        DiversionDrawPropData divData = (DiversionDrawPropData) data;
        node.put("fillColor", RmaColor.color2String(divData.fillColor, true));
        node.put("outlineColor", RmaColor.color2String(divData.outlineColor, true));
        node.put("conColor", RmaColor.color2String(divData.conColor, true));
        node.put("disConColor", RmaColor.color2String(divData.disConColor, true));
        node.putBoolean("drawName", divData.drawName);
        node.put("nameFont", RMAUtil.getFontString(divData.nameFont));
        node.putInt("diversionWidth", divData.diversionWidth);
        try {
            node.flush();
        } catch (BackingStoreException e) {
            System.out.println("save:BackingStoreException " + e);
            return false;
        }
        return true;
    }


}

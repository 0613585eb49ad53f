/*
 * Writes the regions of a list of WorldRegionHolder objects to a polygon shapefile with name,
 * description and color columns. exportToShapefile walks each holder and each of its regions in
 * order, numbering records consecutively. It builds one Attribute per region and one
 * AiShapePolygon per non-null region, then passes both lists to AiShapeMap.writeData at the end. A
 * self-intersecting region stops the export with an error before anything is written.
 */
package com.ixnebex.map.aishape;

import hec.io.Identifier;
import hec.map.MapIdentifier;
import hec.map.WorldRegion;
import hec.map.WorldRegionHolder;
import hec.map.aishape.AiShapeFieldDescriptor;
import hec.map.aishape.AiShapeMap;
import hec.map.aishape.AiShapePolygon;
import hec.map.aishape.Attribute;
import hec.map.aishape.Field;
import hec.map.aishape.SelfIntersectingPolygonException;
import hec.map.crs.CoordinateReferenceSystem;

import java.awt.Color;
import java.awt.Component;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import rma.util.RMAIO;

public class WorldRegionToShapefile
{
    public final static String NAME_ID_FIELD = "ID_NAME";
    public final static int IMPACT_AREA_ID_FIELD_LENGTH = 32;
    public final static String BEGINNING_STREAM_STATION_FIELD = "BEG_STAT";
    public final static String ENDING_STREAM_STATION_FIELD = "END_STAT";
    public final static String INDEX_STREAM_STATION_FIELD = "IDX_STAT";
    
    public final static String DESC_FIELD = "DESC";
    public final static String COLOR_FIELD = "COLOR";
    public final static int COLOR_FIELD_LENGTH = 32;
    
    public final static String DESCRIPTION = "Description";
    public final static String COLOR = "Color";
    public final static String STREAM_BANK = "Stream bank";
    
    /**
     * Maps display attribute names to field names; the static block fills it once, and callers
     * only get it read-only through getDefaultAttrToFieldMap.
     */
    private final static HashMap _attrFieldMap = new HashMap();
    static
    {
        _attrFieldMap.put(DESCRIPTION, DESC_FIELD);
        _attrFieldMap.put(COLOR, COLOR_FIELD);
    }
    
    /**
     * Returns an unmodifiable mapping of attribute names to shapefile field names.
     */
    public static Map getDefaultAttrToFieldMap()
    {
        // Each call wraps the same shared static map, so callers see both entries but cannot
        // change them.
        return Collections.unmodifiableMap(_attrFieldMap);
    }
    
    /**
     * Exports with no coordinate reference system by passing null as crs, and returns the same
     * success flag.
     */
    public static boolean exportToShapefile(Component parent, List worldRegionHolderList, Identifier shapefileId)
    {
        return exportToShapefile(parent, worldRegionHolderList, shapefileId, null);
    }
    
    /**
     * Returns true once writeData has been called, or false after posting an error if a region
     * cannot become a polygon.
     */
    public static boolean exportToShapefile(Component parent, List worldRegionHolderList, Identifier shapefileId,
        CoordinateReferenceSystem crs)
    {
        
        AiShapeMap map = new AiShapeMap(new MapIdentifier(shapefileId));
        map.setCoordinateReferenceSystem(crs);
        
        Vector shapes = new Vector(worldRegionHolderList.size());
        Vector attributes = new Vector(worldRegionHolderList.size());
        
        // Every record uses these three descriptors in this order, and fields[0], fields[1] and
        // fields[2] below rely on it, so reordering the list means reindexing them.
        AiShapeFieldDescriptor impactAreaIdDescriptor = new AiShapeFieldDescriptor(NAME_ID_FIELD, 'C',
            IMPACT_AREA_ID_FIELD_LENGTH, 0);
        AiShapeFieldDescriptor descDescriptor = new AiShapeFieldDescriptor(DESC_FIELD, 'C', 254, 0);
        AiShapeFieldDescriptor colorDescriptor = new AiShapeFieldDescriptor(COLOR_FIELD, 'C', COLOR_FIELD_LENGTH, 0);
        Vector fieldDescriptors = new Vector();
    
        fieldDescriptors.add(impactAreaIdDescriptor);
        fieldDescriptors.add(descDescriptor);
        fieldDescriptors.add(colorDescriptor);
    
        int recordId = 0;
        for(int i = 0; i < worldRegionHolderList.size(); i++)
        {
            WorldRegionHolder wrh = (WorldRegionHolder)worldRegionHolderList.get(i);
            for(int regionIndex = 0; regionIndex < wrh.getRegionCount(); regionIndex++)
            {
                // For example, with holders of 2 and 3 regions, the second holder's third region
                // gets record 5.
                Field[] fields = new Field[fieldDescriptors.size()];
                // Record ids run from 1 across all regions of all holders.
                recordId++;
                fields[0] = new Field(wrh.getRegionName(regionIndex), impactAreaIdDescriptor, recordId);
                fields[1] = new Field(wrh.getRegionDescription(regionIndex), descDescriptor, recordId);
                Color color = wrh.getRegionColor(regionIndex);
                
                // The color is stored as the text from RMAIO.color2String, in a character field
                // COLOR_FIELD_LENGTH wide.
                String colorString = RMAIO.color2String(color);
                fields[2] = new Field(colorString, colorDescriptor, recordId);
                Attribute attr = new Attribute(recordId, fields);
                // The attribute is added before the null check, so a region without geometry still
                // gets a row but no polygon.
                attributes.add(attr);
                WorldRegion region = wrh.getRegion(regionIndex);
                if(region != null)
                {
                    Vector worldRegions = new Vector();
                    worldRegions.add(region);
                    try
                    {
                        AiShapePolygon poly = new AiShapePolygon(recordId, worldRegions);
                        poly.setAttribute(attr);
                        shapes.add(poly);
                    }
                    catch(SelfIntersectingPolygonException e)
                    {
                        // The first self-intersecting region names itself to the user and returns
                        // before writeData, so nothing is written and earlier polygons are
                        // dropped.
                        StringBuffer sb2 = new StringBuffer("Error exporting impact area: ");
                        sb2.append(wrh.getRegionName(regionIndex));
                        sb2.append(".\nError is: ");
                        sb2.append(e.getMessage());
                        RMAIO.postError(parent, sb2.toString());
                        return false;
                    }
                }
            }            
        }
        // 5 is the polygon shape type
        map.writeData(5, fieldDescriptors, shapes, attributes);
        return true;
    }
}

package com.ixnebex.map.aishape;

import hec.io.Identifier;
import hec.map.MapIdentifier;
import hec.map.WorldLineHolder;
import hec.map.aishape.AiShapeArc;
import hec.map.aishape.AiShapeFieldDescriptor;
import hec.map.aishape.AiShapeMap;
import hec.map.aishape.Attribute;
import hec.map.aishape.Field;
import hec.map.crs.CoordinateReferenceSystem;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import rma.util.RMAIO;

/**
 * Class WorldLineToShapeFile exports WorldLineHolder objects to
 * shapefiles.
 */
public class WorldLineToShapeFile
{
    ///////////////////////////////////////////////////////////////////////////
    // STATIC MEMBER DATA

    /**
     * Field NAME_ID_FIELD is the name in the shapefile of the name field.
     */
    public final static String NAME_ID_FIELD = "ID_NAME";

    /**
     * Field IMPACT_AREA_ID_FIELD_LENGTH is the maximum length of the
     * character field that holds the impact area id.
     */
    public final static int IMPACT_AREA_ID_FIELD_LENGTH = 32;

    /**
     * Field BEGINNING_STREAM_STATION_FIELD contains a constant
     * String giving the name of the dbf field we are using to
     * store stations.
     */
    public final static String BEGINNING_STREAM_STATION_FIELD = "BEG_STAT";

    /**
     * Field ENDING_STREAM_STATION_FIELD contains a constant
     * String giving the name of the dbf field we are using to
     * store stations.
     */
    public final static String ENDING_STREAM_STATION_FIELD = "END_STAT";

    /**
     * Field INDEX_STREAM_STATION_FIELD contains a constant String
     * giving the name of the dbf field we are using to
     * store stations.
     */
    public final static String INDEX_STREAM_STATION_FIELD = "IDX_STAT";

    /**
     * Field DESC_FIELD is the name in the shapefile of the description 
     * field.
     */
    public final static String DESC_FIELD = "DESC";

    /**
     * Field COLOR_FIELD is the name in the shapefile of the color field.
     */
    public final static String COLOR_FIELD = "COLOR";
    
    /**
     * Field COLOR_FIELD_LENGTH is the maximum field length for the color
     * field.
     */
    public final static int COLOR_FIELD_LENGTH = 32;

    /**
     * Field DESC_FIELD_LENGTH is the maximum field length for a 
     * description field.
     */
    public final static int DESC_FIELD_LENGTH = 256;
    
    /**
     * Field DESCRIPTION is the attribute name used in the _attrFieldMap
     * map to represent the Description map attribute 
     */
    public final static String DESCRIPTION = "Description";
    
    /**
     * Field COLOR is the attribute name used in the _attrFieldMap 
     * map to represent the color map attribute
     */
    public final static String COLOR = "Color";
    
    /**
     * STREAM_BANK field
     */
    public final static String STREAM_BANK = "Stream bank";
    
    /**
     * MAP _attrFieldMap is a map that maps the map line attributes to the shape
     * file fields.
     */
    private static final HashMap _attrFieldMap = new HashMap();
    /**
     * These attribute-to-field pairs fill the shared map behind getDefaultAttrToFieldMap; callers
     * only ever receive a read-only view of it.
     */
    static
    {
        _attrFieldMap.put(DESCRIPTION, DESC_FIELD);
        _attrFieldMap.put(COLOR, COLOR_FIELD);
    }
    
    /**
     * Method getDefaultAttrToFieldMap returns a map that maps the 
     * map line attributes to the shape file field names.
     * @return unmodifiable view of the shared map
     */
    public static Map getDefaultAttrToFieldMap()
    {
        return Collections.unmodifiableMap(_attrFieldMap);
    }
    
    
    ///////////////////////////////////////////////////////////////////////////
    // CONSTRUCTOR
    
    /**
     * Constructor WorldLineToShapeFile
     */
    public WorldLineToShapeFile()
    {
        super();
    }
    
    ///////////////////////////////////////////////////////////////////////////
    // MEMBER METHODS

    /**
     * Method exportToShapefile exports a list of WorldLineHolder objects as 
     * a group of shapefile records.
     * @param parent loading dialog, if present, or null.
     * @param worldLineHolderList is the list of WorldLineHolder objects to
     * convert to shape arcs.
     * @return boolean true if the file was successfully written.
     */
    public static boolean exportToShapefile(Component parent, 
            List<WorldLineHolder> worldLineHolderList, Identifier shapefileId)
    {
        return exportToShapefile(parent, worldLineHolderList, shapefileId, 
            null);
    }
    
    /**
     * Method exportToShapefile exports a list of WorldLineHolder objects as 
     * a group of shapefile records.
     * @param parent loading dialog, if present, or null.
     * @param worldLineHolderList is the list of WorldLineHolder objects to
     * convert to shape arcs.
     * @return boolean true if the file was successfully written.
     */
    public static boolean exportToShapefile(Component parent, 
            List<WorldLineHolder> worldLineHolderList, Identifier shapefileId, 
            CoordinateReferenceSystem crs)
    {
        // create the shapefile object
        AiShapeMap map = new AiShapeMap(new MapIdentifier(shapefileId));
        map.setCoordinateReferenceSystem(crs);
        List shapes = new ArrayList(worldLineHolderList.size());
        List attributes = new ArrayList(worldLineHolderList.size());

        // create the metadata for all of the fields
        AiShapeFieldDescriptor impactAreaIdDescriptor = 
            new AiShapeFieldDescriptor(WorldLineToShapeFile.NAME_ID_FIELD, 
            'C', IMPACT_AREA_ID_FIELD_LENGTH, 0);
        
        // Each descriptor is a character ('C') field with 0 decimals; its length caps the stored
        // text.
        AiShapeFieldDescriptor descDescriptor =
                new AiShapeFieldDescriptor(DESC_FIELD,'C',
                    DESC_FIELD_LENGTH, 0);
        
        AiShapeFieldDescriptor colorDescriptor =
                new AiShapeFieldDescriptor(COLOR_FIELD,'C',
                        COLOR_FIELD_LENGTH, 0);
        
        List fieldDescriptors = new ArrayList();
        
        //Add the nameId descriptor to the map
        fieldDescriptors.add(impactAreaIdDescriptor);
        
        //Add the description descriptor to the map
        fieldDescriptors.add(descDescriptor);
        
        //Add the color descriptor to the map
        fieldDescriptors.add(colorDescriptor);
 
        // For each WorldLineHolder, create an AiShapeArc and a new attribute
        // in our list of attributes for each of its lines.
        for (int ii = 0; ii < worldLineHolderList.size(); ii++)
        {  
            WorldLineHolder wlh = worldLineHolderList.get(ii);
            //don't know if a worldlineholder will contain just one line or 
            //have multiple lines.
            int lineCnt = wlh.getLineCount();
            for (int lc = 0; lc < lineCnt; lc++)
            {
                // Create 'Field' objects containing the attributes to be added to
                // the DBF file, then add them to a new 'Attribute' object. The 
                // order of the Field objects in the array determines the field 
                // index for each attribute.
                Field[] fields = new Field[fieldDescriptors.size()];
                // The fields array must follow the descriptor list order: name at 0, description
                // at 1, color at 2.
                fields[0] = new Field(wlh.getLineName(lc), impactAreaIdDescriptor, 
                        ii + 1);
                
                // Only the description is cut down. For example, a 300-character description keeps
                // its first 256 characters, while the name and color strings are not shortened to
                // their 32-character limits.
                String desc = wlh.getLineDescription(lc);
                // truncate the description to the field length:
                if (desc.length() > DESC_FIELD_LENGTH)
                {
                    desc = desc.substring(0, DESC_FIELD_LENGTH);
                }
              
                fields[1] = new Field(desc, descDescriptor, 
                        ii + 1);
                
                
                Color c = wlh.getLineColor(lc);
                String s = RMAIO.color2String(c);
                fields[2] = new Field(s, colorDescriptor, 
                        ii + 1);
      
                Attribute attr = new Attribute(ii + 1, fields);               
                attributes.add(attr);
                
                // Add the 'AiShapeArc' object, containing the line data and the
                // 'Attribute' object containing attributes for this line, to
                // our list of shapes
                    Vector worldLines = new Vector();
                    worldLines.add(wlh.getLine(lc));
                try
                {
                    // The first failed arc posts an error and returns false before writeData, so
                    // nothing is written for the whole list.
                    AiShapeArc poly = new AiShapeArc(ii + 1, worldLines);
                    poly.setAttribute(attr);                  
                    // Add our AiShapeArc shape to the list of shapes
                    shapes.add(poly);
                }
                catch (Exception e)
                {
                    StringBuilder sb = new StringBuilder(
                        "Error exporting impact area: ");
                    sb.append(wlh.getLineName(lc));
                    sb.append(".\nError is: ");
                    sb.append(e.getMessage());
                    RMAIO.postError(parent, sb.toString());
                    return false;
                }
            }
        }
        // shape type 3 is the arc (polyline) type
        map.writeData(3, fieldDescriptors, shapes, 
            attributes);
        return true;    
    }
}

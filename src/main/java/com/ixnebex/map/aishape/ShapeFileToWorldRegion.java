package com.ixnebex.map.aishape;

import com.ixnebex.io.FileManagerImpl;

import hec.map.MapIdentifier;
import hec.map.WorldRegion;
import hec.map.aishape.AiShapeFieldDescriptor;
import hec.map.aishape.AiShapeMap;
import hec.map.aishape.AiShapeObject;
import hec.map.aishape.AiShapePolygon;
import hec.map.aishape.Attribute;
import hec.map.aishape.Field;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Class ShapeFileToWorldRegion reads the polygons of a shapefile and makes
 * their first WorldRegion available by the value of the ID_NAME field.
 */
public class ShapeFileToWorldRegion
{
    ///////////////////////////////////////////////////////////////////////////
    // MEMBER DATA

    /** Member data _shapeFileName is the name of the shape file used to
     * get world regions. */
    private String _shapeFileName;

    /** Member data _shapes is a list of shape polygon objects that represent
     * each of the world regions in the shape file. */
    private List _shapes;

    /** Member data _map is the aiShape map used to get polygons from the
     * shape file. */
    private AiShapeMap _map;

    /** Member data _shapeMap is a map of shape name/shape pairs. */
    private Map<String,WorldRegion> _shapeMap;

    ///////////////////////////////////////////////////////////////////////////
    // CONSTRUCTOR

    /**
     * Constructor ShapeFileToWorldRegion creates a new object using a shape file
     * that represents the name of a shape file.
     * @param shapeFileName is the path of the shape file to read.
     */
    public ShapeFileToWorldRegion(String shapeFileName)
    {
        // Loading happens in the constructor; a null name or a failed load leaves _shapes null,
        // and lookups then return null or an empty list.
        _shapeFileName = shapeFileName;
        importFromShapeFile();
    }

    ///////////////////////////////////////////////////////////////////////////
    // MEMBER METHODS

    /**
     * Method importFromShapeFile loads the shape file and builds the
     * name/region map from its shapes.
     */
    protected void importFromShapeFile()
    {
        if (_shapeFileName != null)
        {
            MapIdentifier id = new MapIdentifier(_shapeFileName);
            id.setFile(FileManagerImpl.getFileManager().getFile(_shapeFileName));
            _map = new AiShapeMap(id);
            try
            {
                _map.load();
            }
            catch (IOException ioe)
            {
                System.out.println("importFromShapeFile:IOException loading "
                        + "shape file " + _shapeFileName + " Error:" + ioe);
                return;
            }
            _shapes = _map.getShapes();
            convertToMap();
        }
    }

    /**
     * Method getRegionByName returns the WorldRegion in the shapefile
     * by name.  If that name doesn't exist in the shapefile, returns null.
     * @param name is the name of the Region in the shapefile.
     * @return a WorldRegion with the given name or null if that name
     * is not in the shape file.
     */
    public WorldRegion getRegionByName(String name)
    {
        // A null _shapes means the load failed, so there is nothing to look up.
        if (name == null || _shapes == null)
        {
            return null;
        }
        if (_shapeMap == null)
        {
            convertToMap();
        }
        return _shapeMap.get(name);
    }

    /**
     * Method getRegionNames returns a list of region names that are in
     * the shapefile this object is based on.
     * @return List of region name Strings
     */
    public List<String> getRegionNames()
    {
        if (_shapeMap == null)
        {
            convertToMap();
        }
        // _shapeMap stays null after convertToMap only when _shapes is null.
        if (_shapeMap == null)
        {
            // the shape file could not be loaded
            return new ArrayList<>();
        }
        Set<String> keys = _shapeMap.keySet();
        Iterator<String> iter = keys.iterator();
        List<String> names = new ArrayList<>(keys.size());
        while(iter.hasNext())
        {
            names.add(iter.next());
        }
        return names;
    }

    /**
     * Method convertToMap converts a list of the shape polygon objects representing
     * each shape into a map object for later retrieval.
     */
    protected void convertToMap()
    {
        if (_shapes == null)
        {
            return;
        }
        // The map is created before the name field is looked up, so a file without ID_NAME gives
        // an empty map rather than null.
        _shapeMap = new HashMap<>(_shapes.size());
        int idx = getNameIndex();
        if (idx < 0)
        {
            return;
        }
        int size = _shapes.size();
        for (int i = 0; i < size; ++i)
        {
            AiShapeObject object = (AiShapeObject) _shapes.get(i);
            if (object instanceof AiShapePolygon)
            {
                Attribute attr = object.getAttribute();
                Field[] fields = attr.getFields();
                // Records with fewer fields than the name index are skipped. Only the first region
                // of each polygon is kept, and a later record with the same name replaces an
                // earlier one.
                if (fields.length > idx)
                {
                    WorldRegion region = 
                            (WorldRegion) ((AiShapePolygon) object).getRegions().get(0);
                    // The key is the field's toString() value, so lookups must use exactly that
                    // text, including any padding it carries.
                    String name = fields[idx].toString();
                    _shapeMap.put(name, region);
                }
            }
        }
    }
    
    /**
     * Method getNameIndex returns the index of the field descriptor that
     * holds the name.
     * @return index of the name field in the aiShape field descriptors
     * or -1 if the name cannot be found.
     */
    protected int getNameIndex()
    {
        List descriptors = _map.getFieldDescriptors();
        int idx = -1;
        AiShapeFieldDescriptor descriptor;
        for (int i = 0; i < descriptors.size(); ++i)
        {
            descriptor = (AiShapeFieldDescriptor) descriptors.get(i);
            // The name column is matched by comparing the descriptor's toString() with
            // NAME_ID_FIELD, the field that WorldLineToShapeFile writes.
            if (WorldLineToShapeFile.NAME_ID_FIELD.equals(descriptor.toString()))
            {
                return i;
            }
        }
        return idx;
    }

}

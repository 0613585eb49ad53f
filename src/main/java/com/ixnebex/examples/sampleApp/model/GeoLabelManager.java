/*
 * Keeps a project's list of geo labels, draws them as a map layer and stores them as XML. Callers
 * add and remove labels through the manager, which marks it modified. saveData writes each label
 * as a geo-label element with name, northing and easting, and readData rebuilds the list from the
 * manager's file. The layer reports its extent from the label points and hands out one static tool
 * set for mouse input on the layer.
 */
package com.ixnebex.examples.sampleApp.model;

import com.ixnebex.examples.sampleApp.map.GeoLabelMouseTool;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.AbstractManager;
import com.ixnebex.model.Project;
import com.ixnebex.util.XMLUtilities;

import hec.map.MapIdentifier;
import hec.map.MapObjectInterface2;
import hec.map.MapToolSet;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.map.crs.CoordinateReferenceSystem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;

public class GeoLabelManager extends AbstractManager implements
        MapObjectInterface2
{
    private static final long serialVersionUID = -114257928596292208L;

    private static final String EASTING = "easting";
    private static final String NORTHING = "northing";
    private static final String GEO_LABEL = "geo-label";
    private static final String ROOT_NODE_NAME = "geo-label-list";

    /**
     * Created once in the static block and returned by every instance, so all managers share the
     * same tools.
     */
    private static MapToolSet MAP_TOOLS;

    private List<GeoLabel> _geoLabelList = new ArrayList<GeoLabel>();

    static
    {
        // Setup the mouse handler for the map layer manager.
        MAP_TOOLS = new MapToolSet();
        MAP_TOOLS = new MapToolSet();
        MAP_TOOLS.addMapTool(new GeoLabelMouseTool());
    }

    @Override
    public MapToolSet getMapTools()
    {
        return MAP_TOOLS;
    }

    /**
     * Builds the bounding box of all label points: the first point initializes it and each later
     * one grows it. Points (0,0) and (10,5) give a box from (0,0) to (10,5); with no labels the
     * default WorldRect is returned.
     */
    @Override
    public WorldRect getExtent()
    {
        WorldRect wr = new WorldRect();
        boolean first = true;
        for (int ii = 0; ii < _geoLabelList.size(); ii++)
        {
            GeoLabel geoLabel = _geoLabelList.get(ii);
            WorldPt worldPt = geoLabel.getWorldPt();
            if (first)
            {
                wr.init(worldPt);
                first = false;
            }
            else
            {
                wr.grow(worldPt);
            }
        }
        return wr;
    }

    @Override
    public MapIdentifier getMapIdentifier()
    {
        MapIdentifier mapIdentifier = new MapIdentifier();
        mapIdentifier.setName(getName());
        mapIdentifier.setIsManager(true);
        mapIdentifier.setMapShown(true);
        
        return mapIdentifier;
    }

    public void setMapIdentifier(MapIdentifier id)
    {
        // not needed in this class
    }

    public void setExtent(WorldRect rc)
    {
        // not needed in this class
    }

    @Override
    public void unload()
    {
        // not needed in this class
    }

    public void load() throws IOException
    {
        // not needed in this class
    }

    @Override
    public boolean saveData(RmaFile file)
    {
        // Refuses a missing file or an existing read-only one before building anything.
        if ((file == null) || (file.exists() && !file.canWrite()))
        {
            return false;
        }
        Element rootElement = new Element(ROOT_NODE_NAME);
        for (int ii = 0; ii < _geoLabelList.size(); ii++)
        {
            GeoLabel geoLabel = _geoLabelList.get(ii);
            Element geoLabelElement = buildGeoLabelElement(geoLabel);
            rootElement.addContent(geoLabelElement);
        }
        Document document = new Document(rootElement);
        boolean tf = XMLUtilities.saveDocument(document, file);
        // The modified flag is cleared only when XMLUtilities reports that the write succeeded.
        if (tf)
        {
            setModified(false);
        }
        return tf;
    }

    private Element buildGeoLabelElement(GeoLabel geoLabel)
    {
        WorldPt worldPt = geoLabel.getWorldPt();
        Element element = new Element(GEO_LABEL);
        XMLUtilities.saveNamedType(element, geoLabel);
        XMLUtilities.setAttributeValueAsDouble(element, NORTHING, worldPt.n);
        XMLUtilities.setAttributeValueAsDouble(element, EASTING, worldPt.e);
        return element;
    }

    /**
     * Missing coordinate attributes default to 0.0; the constructor takes easting before northing,
     * the reverse of the read order.
     */
    private GeoLabel buildGeoLabel(Element element)
    {
        double n = XMLUtilities.getAttributeValueAsDouble(element, NORTHING,
                0.0);
        double e = XMLUtilities.getAttributeValueAsDouble(element, EASTING,
                0.0);
        GeoLabel geoLabel = new GeoLabel(e, n);
        XMLUtilities.loadNamedType(element, geoLabel);
        return geoLabel;
    }

    @Override
    public boolean readData()
    {
        RmaFile file = getFile();
        if (file == null)
        {
            return false;
        }
        Document document = XMLUtilities.loadDocument(file);
        if (document == null)
        {
            return false;
        }
        Element rootElement = document.getRootElement();
        List geoLabelChildren = rootElement.getChildren(GEO_LABEL);
        // The list is cleared only after the document has loaded, so a failed load keeps the
        // current labels; children with other element names are ignored.
        _geoLabelList.clear();
        for (int ii = 0; ii < geoLabelChildren.size(); ii++)
        {
            Element geoLabelElement = (Element) geoLabelChildren.get(ii);
            GeoLabel geoLabel = buildGeoLabel(geoLabelElement);
            _geoLabelList.add(geoLabel);
        }
        return true;
    }

    /**
     * Returns the live list, so changes made through it do not mark the manager modified.
     */
    public List<GeoLabel> getGeoLabelList()
    {
        return _geoLabelList;
    }

    public void addGeoLabel(GeoLabel geoLabel)
    {
        _geoLabelList.add(geoLabel);
        setModified(true);
    }

    /**
     * Marks the manager modified even when the label was not in the list.
     */
    public void removeGeoLabel(GeoLabel geoLabel)
    {
        _geoLabelList.remove(geoLabel);
        setModified(true);
    }

    public CoordinateReferenceSystem getCoordinateReferenceSystem()
    {
        Project p = getProject();
        // Returns null when the manager has no project.
        return (p != null) ? p.getCoordinateReferenceSystem() : null;
    }
}

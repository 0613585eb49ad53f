/*
 * Represents one map label: its display text doubles as its name, and a world point gives its
 * location. Cloning copies that point, so a clone can be edited without moving the original.
 */
package com.ixnebex.examples.sampleApp.model;

import hec.lang.NamedType;
import hec.map.WorldPt;

public class GeoLabel extends NamedType implements Cloneable
{

    private static final long serialVersionUID = 1504871397758362560L;
    /**
     * New labels start with this text until setLabel or setName replaces it.
     */
    private String _label = "label";
    private WorldPt _worldPt;

    public GeoLabel()
    {
    }

    public GeoLabel(double e, double n)
    {
        _worldPt = new WorldPt(e, n);
    }

    public void setWorldPt(WorldPt worldPt)
    {
        _worldPt = worldPt;
    }

    public WorldPt getWorldPt()
    {
        return _worldPt;
    }

    public void setLabel(String label)
    {
        _label = label;
    }

    public String getLabel()
    {
        return _label;
    }

    @Override
    public String getName()
    {
        // Name and label share one field, so renaming a label changes its displayed text too.
        return getLabel();
    }

    @Override
    public void setName(String name)
    {
        setLabel(name);
    }

    @Override
    public String toString()
    {
        return getLabel();
    }

    @Override
    public GeoLabel clone()
    {
        try
        {
            GeoLabel that = (GeoLabel) super.clone();
            that._worldPt = new WorldPt(this._worldPt);
            return that;
        }
        catch (CloneNotSupportedException e)
        {
            // will never happen bc Cloneable implemented
            e.printStackTrace();
        }
        return null;
    }
}

package com.ixnebex.model;

import hec.map.WorldLine;
import hec.map.WorldPt;

import java.awt.Color;
import java.lang.reflect.Field;
import java.util.Enumeration;

public class DiversionElement extends Element
{
    /**
     * Values for _inFlowType; setInflowType stores any int without checking it against these.
     */
    public static final int NONE = 0;
    public static final int RESERVOIR = 1;
    public static final int JUNCTION = 2;
    ResNode _cntrlNode = null;
    int _inFlowType = NONE;
    WorldPt _referencePt = new WorldPt();
    WorldLine _line = new WorldLine();

    public DiversionElement()
    {
        super();
    }

    public DiversionElement(ResNetwork network, int idx)
    {
        super(network, idx);
    }

    /**
     * Sets up the element for serialization.
     */
    public void setupForSerialization()
    {
        super.setupForSerialization();
    }

    /**
     * Returns a clone of this element.
     */
    public synchronized Object clone()
    {
        DiversionElement div = (DiversionElement) super.clone();
        return div;
    }

    /**
     * Sets "active" status for this element.  Active elements may be
     * displayed or used by models, while inactive elements are not.
     * Setting the active status will always affect child elements,
     * whether this element is active or not.
     */
    public void setActive(boolean active)
    {
        // Children are updated before this element, whatever the value of active.
        Enumeration e = _elemVector.elements();
        while (e.hasMoreElements())
        {
            Element elem = (Element) e.nextElement();
            elem.setActive(active);
        }
        super.setActive(active);
    }

    public void removeNode(ResNode node)
    {
        // Child index 1 holds the reach; dropping the downstream node also disposes that reach, as
        // it would no longer connect to anything.
        if (node == getDownstreamNode() && hasReach())
        {
            Element rch = (Element) _elemVector.elementAt(1);
            rch.dispose();
            _elemVector.removeElementAt(1);
        }
        super.removeNode(node);
    }

    public boolean hasReach()
    {
        // Index 0 is taken by another child, so a reach exists only when there are at least two
        // children.
        if (_elemVector.size() > 1)
        {
            return true;
        }
        return false;
    }

    public Element getReachElement()
    {
        if (!hasReach())
        {
            return null;
        }
        return (Element) _elemVector.elementAt(1);
    }

    public Element getSourceElement()
    {
        ResNode upnode = getUpstreamNode();
        if (upnode == null)
        {
            return null;
        }
        // The source is whatever element leaves the upstream node, which may differ from this
        // diversion.
        return upnode.getDownstreamElement();
    }

    public WorldLine getLine()
    {
        return _line;
    }

    public WorldPt getReferencePt()
    {
        return _referencePt;
    }

    public void setReferencePt(WorldPt pt)
    {
        _referencePt = pt;
    }

    public void setLine(WorldLine reg)
    {
        if (reg == null)
        {
            return;
        }
        _line = reg;
        // The reference point follows the first point of the new line, so the line must have at
        // least one point; a null line leaves both unchanged.
        _referencePt = (WorldPt) _line.pts.elementAt(0);
    }

    public ResNode getUpstreamNode()
    {
        // Node slot 0 is upstream and slot 1 downstream, matching the positions used by addNode.
        if (_nodeVector.size() < 1)
        {
            return null;
        }
        return (ResNode) _nodeVector.elementAt(0);
    }

    public ResNode getDownstreamNode()
    {
        if (_nodeVector.size() < 2)
        {
            return null;
        }
        return (ResNode) _nodeVector.elementAt(1);
    }

    /**
     * Resets the default "child" elements by removing all existing ones.
     */
    void createDefaultElements()
    {
        // Unlike other elements, a diversion gets no default children; existing ones are just
        // removed.
        removeAllChildElements();

    }

    /**
     * Convenience method for connecting a Diversion to its nodes.
     * Direction 1 attaches the node downstream, anything else upstream.
     */
    public void addNode(ResNode n, int idir)
    {
        // Only 1 means downstream; every other value, including 0 or negatives, attaches upstream.
        if (idir == Element.INFLOW)
        {
            super.addNode(n, Element.INFLOW, false);
        } else
        {
            super.addNode(n, Element.OUTFLOW, false);
        }
    }

    public Color getLineColor()
    {
        return Color.black;
    }

    /**
     * Gets the inflow Type for this diversion
     * @return The inflow type RESEROIR, JUNCTION, or NONE. 
     */
    public int getInflowType()
    {
        return _inFlowType;
    }

    /** Set the inflow type for this diversion
     */
    public void setInflowType(int inFlowType)
    {
        _inFlowType = inFlowType;
    }

    /*
     * Gets the value of a field using reflection, falling back to the
     * superclass if the field cannot be accessed.
     *
     * @param fld
     * @return The value of the field.
     */
    public Object getFieldObject(Field fld)
    {
        try
        {
            // Fields not accessible from this class are handed to the superclass, which may reach
            // them from its own scope.
            Object obj = fld.get(this);
            return obj;
        } catch (java.lang.IllegalAccessException e)
        {
            return super.getFieldObject(fld);
        }
    }

    public boolean setFieldObject(Field fld, Object fobj)
    {
        try
        {
            fld.set(this, fobj);
            return true;
        } catch (java.lang.IllegalAccessException e)
        {
            // A wrong value type also falls back to the superclass rather than returning false
            // directly.
            return super.setFieldObject(fld, fobj);
        } catch (java.lang.IllegalArgumentException e)
        {
            return super.setFieldObject(fld, fobj);
        }
    }
}

package com.ixnebex.model;

import hec.map.WorldLine;
import hec.map.WorldPt;

import java.lang.reflect.Field;

/**
 * Reach element of a ResNetwork that keeps a polyline, a reference point and a stream segment
 * length. Its first node is the upstream end and its second the downstream end. Fields are read
 * and written reflectively, falling back to Element when access fails.
 */
public class ReachElement extends Element
{
  transient WorldPt _referencePt = new WorldPt(); // reference location of the element
  transient WorldLine _line = new WorldLine(); // polyline that defines the reach

  /**
   * Negative infinity until setSegmentLength is called.
   */
  protected double _segmentLength = Double.NEGATIVE_INFINITY;

  public ReachElement()
  {
  }

  public ReachElement(ResNetwork network, int idx)
  {
    super(network, idx);
  }

  public String toString()
  {
    return getName();
  }

  public synchronized Object clone()
  {
    ReachElement rch = (ReachElement) super.clone();
    return rch;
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
    // A null line is ignored and the current line and point are kept.
    if (reg == null)
      return;

    _line = reg;
    // The reference point follows the first vertex, so the line needs at least one point.
    _referencePt = (WorldPt) _line.pts.elementAt(0);
  }

  public ResNode getUpstreamNode()
  {
    // Returns null until a node has been added at index 0.
    if (_nodeVector.size() < 1)
      return null;
    else
      return (ResNode) _nodeVector.elementAt(0);
  }

  public ResNode getDownstreamNode()
  {
    if (_nodeVector.size() < 2)
      return null;
    else
      return (ResNode) _nodeVector.elementAt(1);
  }

  /**
   *
   * @return stream segment length of this reach
   */
  public double getSegmentLength()
  {
    return _segmentLength;
  }

  public void setSegmentLength(double segmentLength)
  {
    _segmentLength = segmentLength;
  }

  public Object getFieldObject(Field fld)
  {
    try
    {
      Object obj = fld.get(this);
      return obj;
    }
    catch (IllegalAccessException e)
    {
    }
    // Access failure falls through to the superclass handling.
    return super.getFieldObject(fld);
  }

  public boolean setFieldObject(Field fld, Object fobj)
  {
    try
    {
      fld.set(this, fobj);
      return true;
    }
    catch (IllegalAccessException e)
    {
    }
    catch (IllegalArgumentException e)
    {
    }
    return super.setFieldObject(fld, fobj);
  }
}

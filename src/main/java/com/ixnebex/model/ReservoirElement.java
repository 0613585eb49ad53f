/*
 * Reservoir element of a ResNetwork holding a drawn region, a reference point and the stream
 * segments that run through its nodes. Segments are refreshed from the network alignment by
 * updateSegments and kept only when the alignment reports no error. clone and copyInto copy the
 * point and region as separate objects so copies do not share geometry. getNextChildName picks a
 * name not already used by any element of a given class.
 */
package com.ixnebex.model;

import hec.map.WorldPt;
import hec.map.WorldRegion;
import hec.map.streamAlignment.StreamAlignmentIfc;

import java.lang.reflect.Field;
import java.util.Vector;

public class ReservoirElement extends Element implements Cloneable
{

  /**
   * These two groups of ids reuse the same values, 0 and 1, so one group cannot be told from the
   * other by value.
   */
  public static final int STORAGE_ID = 0;
  public static final int DNSTRM_ID = 1;
  public static final int DAM_ID = 0;
  public static final int OUTLET_ID = 1;
  public static final int SPILL_ID = 2;
  public static final int TAILWATER_ID = 3;
  WorldPt _referencePt = new WorldPt();
  WorldRegion _region = new WorldRegion();
  /**
   * Null until updateSegments succeeds or setStreamSegmentVector is called.
   */
  private Vector _streamSegmentVector; // saved stream segment vector for this element

  /** Creates a new instance of ReservoirElement */
  public ReservoirElement()
  {
  }

  public ReservoirElement(ResNetwork network, int idx)
  {
    super(network, idx);
  }

  public void setupForSerialization()
  {
    super.setupForSerialization();
  }

  public void setStreamSegmentVector(Vector segvec)
  {
    _streamSegmentVector = segvec;
  }

  public void setName()
  {
  }

  public void setRegion(WorldRegion reg)
  {
    if (reg == null)
      return;

    _region = reg;
    // With fewer than two region points the reference point stays as it was.
    if (_region.pts.size() > 1)
    {
      _referencePt = (WorldPt) _region.pts.elementAt(1);
    }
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

  public Vector getStreamSegmentVector()
  {
    return _streamSegmentVector;
  }

  public String getNextChildName(String classname, String basename)
  {
    Vector childvec;
    Class elemclass = null;
    try
    { // Find the Class for the given name
      elemclass = Class.forName(classname);
    }
    catch (ClassNotFoundException e)
    {
      System.out.println(e);
      // An unknown class name returns the base name unchanged.
      return basename;
    }
    childvec = getElementsByClass(elemclass, new Vector());

    int icnt = 0;
    boolean done = false;
    String name = basename;
    int imax = childvec.size();
    // Example: base "Outlet" with children "Outlet" and "Outlet 1": first pass matches "Outlet"
    // and tries "Outlet 1", the next pass matches that and tries "Outlet 2", and a pass with no
    // match ends the loop. Matching ignores case.
    while (!done)
    {
      done = true;
      for (int i = 0; i < imax; i++)
      {
        Element e = (Element) childvec.elementAt(i);
        if (e.getName().equalsIgnoreCase(name))
        {
          icnt += 1;
          name = basename + " " + Integer.toString(icnt);
          done = false;
          break;
        }
      }
      // After more than 10000 collisions the search gives up and names the element by the child
      // count.
      if (icnt > 10000)
      {
        name = "Element " + Integer.toString(imax);
        return name;
      }
    }
    return name;
  }

  public WorldRegion getRegion()
  {
    return _region;
  }

  public WorldPt getReferencePt()
  {
    return _referencePt;
  }

  /**
   * Get an object (usually a primitive) for a field directly from this
   * element's field.
   * @param fld
   * @return
   */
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
    return super.getFieldObject(fld);
  }

  public void updateSegments()
  {
    StreamAlignmentIfc align = _network.getAlignment();
    if (align == null)
    {
      return;
    }

    Vector ndirvec = new Vector();
    Vector segvec = new Vector();
    // Node directions and segments are filled into the two vectors; a non-null result is an error
    // message, and then the stored segments are left as they were.
    String errstr = align.getStreamSegmentsByNodes(_nodeVector, ndirvec, segvec);
    if (errstr == null)
    {
      this.setStreamSegmentVector(segvec);
    }
  }

  public synchronized Object clone()
  {
    ReservoirElement re = (ReservoirElement) super.clone();
    re._referencePt = (WorldPt) _referencePt.clone();
    re._region = (WorldRegion) _region.clone();
    return re;
  }

  public void copyInto(ReservoirElement re)
  {
    super.copyInto(re);
    // Copies geometry from re into this element, the opposite direction to clone.
    _referencePt = (WorldPt) re._referencePt.clone();
    _region = (WorldRegion) re._region.clone();
    setModified(true);
  }

  public boolean initialize()
  {
    if (!super.initialize())
      return false;

    return true;
  }

  public void createDefaultElements()
  {
  }

  public void addNode(ResNode n, int idir)
  {
    // A node already attached is ignored, so it is never added twice.
    if (_nodeVector.contains(n))
    {
      return;
    }
    super.addNode(n, idir);
  }

  public String toString()
  {
    String name = getName();
    if (name != null)
    {
      return name;
    }
    else
    {
      return super.toString();
    }
  }
}

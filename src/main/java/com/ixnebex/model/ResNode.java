package com.ixnebex.model;

import hec.lang.ObjectReference;
import hec.map.WorldPt;
import hec.map.streamAlignment.StreamAlignmentIfc;
import hec.model.StreamElement;

import java.lang.reflect.Field;

/**
 * Junction node of a ResNetwork joining one upstream and one downstream element and positioned by
 * station along a stream reach. Neighbour links are kept as an element index plus a cached object,
 * and the object is looked up in the network by index when the cache is empty. The stream is found
 * lazily from the network's alignment, and the node registers as its observer, deregistering in
 * finalize. Coordinates and location are recomputed from the station whenever the stream is known.
 */
public class ResNode extends Node
{

  ResNetwork _network;
  /**
   * Id Integer.MIN_VALUE here means no element is linked.
   */
  ObjectReference _upstreamElement = new ObjectReference();
  ObjectReference _downstreamElement = new ObjectReference();
  /**
   * Long.MIN_VALUE until an id is assigned.
   */
  long _computationPointId = Long.MIN_VALUE;
  transient boolean _active = true;

  public ResNode()
  {
  }

  public ResNode(ResNetwork network, int idx)
  {
    super(network, idx);
    _network = network;
  }

  public ResNode(hec.model.Node hecNode, ResNetwork network)
  {
    // The network is set before the station because setStreamStation calls getStream, which reads
    // _network.
    _network = network;
    setName(hecNode.getName());
    setStreamStation(hecNode.getStreamStation());
  }

  public void setActive(boolean active)
  {
    _active = active;
  }

  public void setNetwork(ResNetwork network)
  {
    _network = network;
  }

  public void setUpstreamElement(Element elem)
  {
    // Both the index and the object are stored so the link can be rebuilt from the network later;
    // elem must not be null.
    _upstreamElement.id = elem.getIndex();
    _upstreamElement.setObject(elem);
  }

  public void setDownstreamElement(Element elem)
  {
    _downstreamElement.id = elem.getIndex();
    _downstreamElement.setObject(elem);
  }

  /**
   * Set station and stream coordinate of this node.
   * @param stat
   */
  public void setStreamStation(double stat)
  {
    _station = stat;
    StreamElement stream = getStream();
    if (stream != null)
    {
      _streamCoord = stream.getCoordByStation(_station);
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

  /**
   *
   * @return true if this node is active
   */
  public boolean isActive()
  {
    return _active;
  }

  /**
   *
   * @return upstream element for this node
   */
  public Element getUpstreamElement()
  {
    Element elem = (Element) _upstreamElement.getObject();
    if (elem != null)
    {
      return elem;
    }
    if (_upstreamElement.id != Integer.MIN_VALUE)
    {
      // The looked-up element is cached, so later calls skip the network lookup.
      elem = _network.getElement(_upstreamElement.id);
      _upstreamElement.setObject(elem);
    }
    return elem;
  }

  /**
   *
   * @return downstream element connected to this node
   */
  public Element getDownstreamElement()
  {
    Element elem = (Element)_downstreamElement.getObject();
    if (elem != null)
    {
      return elem;
    }
    if (_downstreamElement.id != Integer.MIN_VALUE)
    {
      elem = _network.getElement(_downstreamElement.id);
      _downstreamElement.setObject(elem);
    }
    return elem;
  }

  public double getStreamCoord()
  {
    StreamElement stream = getStream();
    if (stream != null)
    {
      _streamCoord = stream.getCoordByStation(_station);
    }
    return _streamCoord;
  }

  public WorldPt getLocation()
  {
    StreamElement stream = getStream();
    if (stream != null)
    {
      _location = stream.getLocationByStation(_station);
    }
    return _location;
  }

  /**
   *
   * @return the stream element this node is located on
   */
  public StreamElement getStream()
  {
    if (_stream == null)
    {
      StreamAlignmentIfc align = _network.getAlignment();
      // A negative stream index means the node is not placed on any reach, so nothing is looked
      // up.
      if (align != null && _streamIndex >= 0)
      {
        _stream = align.findReach(_streamIndex);
        if (_stream != null)
        {
          _stream.addObserver(this);
        }
      }
    }
    return _stream;
  }

  public boolean isDisposed()
  {
    // A node is disposed when it has no neighbours, or when either linked index no longer exists
    // in the network.
    if (getDownstreamElement() == null && getUpstreamElement() == null)
    {
      return true;
    }
    if (_upstreamElement.id != Integer.MIN_VALUE && _network.getElement(_upstreamElement.id) == null)
    {
      return true;
    }
    if (_downstreamElement.id != Integer.MIN_VALUE && _network.getElement(_downstreamElement.id) == null)
    {
      return true;
    }
    return false;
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
    return super.getFieldObject(fld);
  }

  public void finalize() throws Throwable
  {
    if (_stream != null)
    {
      _stream.deleteObserver(this);
    }
    super.finalize();
  }

  public String toString()
  {
    return _network.getNameForKeyString(getName());
  }

  public void removeElement(Element e)
  {
    // If the same element is linked on both sides, only the downstream link is cleared.
    if (e == getDownstreamElement())
    {
      _downstreamElement.clear();
    }
    else if (e == getUpstreamElement())
    {
      _upstreamElement.clear();
    }
  }

  public void dispose()
  {
    // Each neighbour is told to drop this node before the link here is cleared, so neither side
    // keeps a stale reference.
    if (getDownstreamElement() != null)
    {
      getDownstreamElement().removeNode(this);
      _downstreamElement.clear();
    }
    if (getUpstreamElement() != null)
    {
      getUpstreamElement().removeNode(this);
      _upstreamElement.clear();
    }

  }

  public void clearTSProxyList()
  {
  }
}

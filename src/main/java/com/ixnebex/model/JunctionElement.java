/*
 * Represents a junction as ResNodes in _nodeVector, with _nodeDirVector holding each node's INFLOW
 * or OUTFLOW direction at the same index. It answers queries over those nodes: connected top-level
 * elements, diversions, tributary stream names and whether anything is attached. The stream and
 * station come lazily from the OUTFLOW node and are cached in transient fields. getStream
 * registers the junction as an observer of that stream, and resetStream and finalize unregister
 * it. addJunction moves another junction's nodes into this one and then disposes of it.
 */
package com.ixnebex.model;

import hec.map.WorldPt;
import hec.map.streamAlignment.StreamAlignmentIfc;
import hec.model.StreamElement;
import hec.model.StreamNode;

import java.lang.reflect.Field;
import java.util.Vector;

public class JunctionElement extends Element {

    protected boolean _hasKnownOutflow = false;
    protected int _cpIndex = 0;
    Vector _localFlowVec = new Vector();
    int _labelPosition = 0;
    long _computationPointId = Long.MIN_VALUE;
    /**
     * NEGATIVE_INFINITY means no station is cached yet, so getStreamStation keeps rescanning until
     * it finds one.
     */
    transient double _station = Double.NEGATIVE_INFINITY;
    /**
     * Null means not looked up yet; while it is set, this junction is registered as an observer of
     * it.
     */
    transient StreamElement _stream = null;

    public JunctionElement() {
    }

    public JunctionElement(ResNetwork n, int cardNum) {
        super(n, cardNum);
    }

    public void setLabelPosition(int p) {
        _labelPosition = p;
    }

    /**
     * A null stream skips every check and stamps the station on all nodes. If any node lies on a
     * stream other than the junction's own, no station is cached and false is returned. With an
     * alignment, the point at that station on the given stream is found first, and each node is
     * moved to the nearest stream node on its own stream. A stream that differs from getStream()
     * also gets false. Only the plain case sets every node and _station and returns true.
     */
    public boolean setStreamStation(StreamElement stream, double station) {
        if (stream != null) {
            for (int i = 0; i < _nodeVector.size(); i++) {
                ResNode node = (ResNode) _nodeVector.elementAt(i);
                if ((node.getStream() != null) && (node.getStream() != getStream())) {
                    StreamAlignmentIfc align = _network.getAlignment();
                    if (align == null) {
                        return false;
                    }
                    WorldPt wpt = stream.getLocationByStation(station);
                    for (int j = 0; j < _nodeVector.size(); j++) {
                        ResNode n = (ResNode) _nodeVector.elementAt(j);
                        StreamNode snode = align.findNearestStreamNode(n.getStream(), wpt);
                        n.setStreamStation(snode.getStation());
                    }
                    return false;
                }
            }
            // getStream() fills _stream, so the warning is skipped only when no OUTFLOW node
            // yields a stream.
            if (getStream() != stream) {
                if (_stream != null) {
                    System.out.println(
                            "JunctionElement.setStreamStation: Warning - " + "attempted to set station of junction " + getName()
                            + " currently on stream " + _stream.getName()
                            + " to a station on stream " + stream.getName());
                }
                return false;
            }
        }
        for (int i = 0; i < _nodeVector.size(); i++) {
            ResNode node = (ResNode) _nodeVector.elementAt(i);
            node.setStreamStation(station);
        }
        _station = station;
        return true;
    }

    public void setLocalFlowVector(Vector vect) {
    }

    public void setCPIndex(int idx) {
        _cpIndex = idx;
    }

    public void setHasKnownOutflow(boolean b) {
        _hasKnownOutflow = b;
    }

    /**
     * Returns true when the field is set directly. A denied access, or a value or field that
     * doesn't fit this object, falls back to Element's handling and returns its result.
     */
    @Override
    public boolean setFieldObject(java.lang.reflect.Field fld, Object obj) {
        try {
            fld.set(this, obj);
        } catch (IllegalAccessException e) {
            return super.setFieldObject(fld, obj);
        } catch (IllegalArgumentException e) {
            return super.setFieldObject(fld, obj);
        }
        return true;
    }

    public int getLabelPosition() {
        return _labelPosition;
    }

    /**
     * Adds to the caller's vector, or to a new one when vec is null, so results build up across
     * calls. For INFLOW nodes it climbs from the downstream element to the topmost parent. It
     * keeps the result only if that is a DiversionElement whose upstream node is this same node.
     */
    public Vector getDiversions(Vector vec) {
        if (vec == null) {
            vec = new Vector();
        }
        ResNode n;
        int imax = _nodeVector.size();
        for (int i = 0; i < imax; i++) {
            n = (ResNode) _nodeVector.elementAt(i);
            if (n != null) {
                int idir = ((Integer) _nodeDirVector.elementAt(i)).intValue();
                Element e = null;
                if (idir == Element.INFLOW) {
                    e = n.getDownstreamElement();
                }
                if (e != null) {
                    // Climbing to the outermost parent lets a diversion built from sub-elements
                    // match as a whole.
                    while (e.getParent() != null) {
                        e = e.getParent();
                    }
                    if ((e instanceof DiversionElement)
                            && ((DiversionElement) e).getUpstreamNode() == n) {
                        vec.addElement(e);

                    }
                }
            }
        }
        return vec;
    }

    /**
     * Same search as getDiversions, but starting from OUTFLOW nodes instead of INFLOW nodes.
     */
    public Vector getDownstreamDiversions(Vector vec) {
        if (vec == null) {
            vec = new Vector();
        }
        ResNode n;
        int imax = _nodeVector.size();
        for (int i = 0; i < imax; i++) {
            n = (ResNode) _nodeVector.elementAt(i);
            if (n != null) {
                int idir = ((Integer) _nodeDirVector.elementAt(i)).intValue();
                Element e = null;
                if (idir == Element.OUTFLOW) {
                    e = n.getDownstreamElement();
                }
                if (e != null) {
                    while (e.getParent() != null) {
                        e = e.getParent();
                    }
                    if ((e instanceof DiversionElement)
                            && ((DiversionElement) e).getUpstreamNode() == n) {
                        vec.addElement(e);

                    }
                }
            }
        }
        return vec;
    }

    /**
     * Takes the upstream element of an INFLOW node, or the downstream element for any other
     * direction, and climbs to its topmost parent. Duplicates are kept: two inflow reaches and one
     * outflow reach give three entries.
     */
    public Vector getConnectedElements() {
        Vector evec = new Vector();
        int imax = _nodeVector.size();
        for (int i = 0; i < imax; i++) {
            ResNode node = (ResNode) _nodeVector.elementAt(i);
            int idir = ((Integer) _nodeDirVector.elementAt(i)).intValue();
            Element e = null;
            if (idir == Element.INFLOW) {
                e = node.getUpstreamElement();
            } else {
                e = node.getDownstreamElement();
            }
            if (e != null) {
                while (e.getParent() != null) {
                    e = e.getParent();
                }
                evec.addElement(e);
            }
        }
        return evec;
    }

    public long getComputationPointId() {
        return _computationPointId;
    }

    /**
     * When several nodes are OUTFLOW, the last one wins. When none is, NEGATIVE_INFINITY is
     * returned and the next call scans again.
     */
    public double getStreamStation() {
        if (_station == Double.NEGATIVE_INFINITY) {
            for (int i = 0; i < _nodeVector.size(); i++) {
                ResNode node = (ResNode) _nodeVector.elementAt(i);
                Integer ndir = (Integer) _nodeDirVector.elementAt(i);
                if (ndir.intValue() == Element.OUTFLOW) {
                    _station = node.getStreamStation();
                }
            }
        }
        return _station;
    }

    /**
     * The first call takes the stream of the last OUTFLOW node and caches it, printing a message
     * if that node has none. A stream that is found gets this junction added as an observer.
     */
    public StreamElement getStream() {
        if (_stream == null) {
            for (int i = 0; i < _nodeVector.size(); i++) {
                ResNode node = (ResNode) _nodeVector.elementAt(i);
                Integer ndir = (Integer) _nodeDirVector.elementAt(i);
                if ((node != null) && (ndir.intValue() == Element.OUTFLOW)) {
                    _stream = node.getStream();
                    if (_stream == null) {
                        System.out.println(getName()
                                + ".getStream: can't find stream for node " + node.getName());
                    }
                }
            }
            if (_stream != null) {
                _stream.addObserver(this);
            }
        }
        return _stream;
    }

    /**
     * Returns, in node order, the distinct names of streams on nodes other than the junction's own
     * stream. Returns null if the junction has no stream or no such node. Example: nodes on the
     * own stream, on A and on A again give {"A"}.
     */
    public String[] getTribNameArray() {
        // Called only for its side effect of filling _stream.
        getStream();
        if (_stream == null) {
            return null;
        }
        Vector vec = new Vector();
        for (int i = 0; i < _nodeVector.size(); i++) {
            ResNode node = (ResNode) _nodeVector.elementAt(i);
            if (node.getStream() != null && node.getStream() != _stream) {
                String sname = node.getStream().getName();
                //check to see if we have it already
                boolean found = false;
                for (int j = 0; j < vec.size(); j++) {
                    if (sname.equals((String) vec.elementAt(j))) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    vec.addElement(sname);
                }
            }
        }
        if (vec.size() > 0) {
            String[] sa = new String[vec.size()];
            for (int i = 0; i < vec.size(); i++) {
                sa[i] = (String) vec.elementAt(i);
            }
            return sa;
        }
        return null;
    }

    public Vector getLocalFlowVector() {
        Vector vec = new Vector();
        //always return an empty vector
        return vec;
    }

    public int getCPIndex() {
        return _cpIndex;
    }

    public boolean getHasKnownOutflow() {
        return _hasKnownOutflow;
    }

    /**
     * Only a denied access falls back to Element's lookup.
     */
    @Override
    public Object getFieldObject(java.lang.reflect.Field fld) {
        try {
            Object obj = fld.get(this);
            return obj;
        } catch (IllegalAccessException e) {
            return super.getFieldObject(fld);
        }
    }

    @Override
    public String toString() {
        return getName();
    }

    @Override
    public void finalize() throws Throwable {
        if (_stream != null) {
            _stream.deleteObserver(this);
        }
        super.finalize();
    }

    /**
     * Clears the stream cache and the observer registration, then looks the stream up again, which
     * registers on the new one. The cached _station is left as it is.
     */
    public void resetStream() {
        if (_stream != null) {
            _stream.deleteObserver(this);
        }
        _stream = null;
        getStream();
    }

    /**
     * Walks j's nodes from last to first, which keeps the indices still to be visited valid if
     * removeNode shrinks j's vectors. INFLOW nodes always move. Any other node moves only if it
     * has a downstream element, or if this junction's downstream node dn has a stream coordinate
     * below 0.01. In those two cases dn is removed when it had no downstream element. Finally j is
     * disposed and the network's cleanVectors runs.
     */
    public void addJunction(JunctionElement j) {
        //Add the nodes of another junction to this junction
        //Unlike adding another junction to a connection, here we have to remove the
        //downstream node if this junction has no downstream element
        ResNode dn = getDownstreamNode();
        j.getDownstreamNode();
        boolean hasDownstreamElem = false;
        // Recorded before the loop because dn itself may be removed during it.
        if (dn.getDownstreamElement() != null) {
            hasDownstreamElem = true;
        }

        int imax = j._nodeVector.size();
        for (int i = 1; i <= imax; i++) {
            ResNode n = (ResNode) j._nodeVector.elementAt(imax - i);
            if (n != null) {
                Integer ndir = (Integer) j._nodeDirVector.elementAt(imax - i);
                if (ndir.intValue() == Element.INFLOW) {
                    addNode(n, ndir.intValue());
                    j.removeNode(n);
                } //else if upstream node has a downstream element keep it
                else if (n.getDownstreamElement() != null) {
                    addNode(n, ndir.intValue());
                    j.removeNode(n);
                    //however if there isn't any downstream element also, remove dn
                    if (!hasDownstreamElem) {
                        removeNode(dn);
                    }
                } //if this junction's downstream node coordinate is very close to 0.0
                //keep it, too
                else if (dn.getStreamCoord() < 0.01) {
                    addNode(n, ndir.intValue());
                    j.removeNode(n);
                    if (!hasDownstreamElem) {
                        removeNode(dn);
                    }
                }
            }
        }
        j.dispose();
        _network.cleanVectors();
    }

    /**
     * Uses the same direction rule as getConnectedElements. Null nodes are skipped, and a junction
     * with no nodes gives false.
     */
    public boolean hasConnectedElements() {
        for (int i = 0; i < _nodeVector.size(); i++) {
            ResNode n = (ResNode) _nodeVector.elementAt(i);
            if (n != null) {
                Integer idir = (Integer) _nodeDirVector.elementAt(i);
                if (idir.intValue() == Element.INFLOW) {
                    if (n.getUpstreamElement() != null) {
                        return true;
                    }
                } //if the node has a downstream element
                else if (n.getDownstreamElement() != null) {
                    return true;
                }
            }
        }
        return false;
    }
}

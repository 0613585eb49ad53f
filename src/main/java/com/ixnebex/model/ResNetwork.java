/*
 * Keeps a reservoir network model: a vector of elements (reaches, reservoirs, junctions,
 * diversions) and a vector of nodes that join them, and persists the whole object as an
 * ASCII-serialized file through the HecAscii serializer and deserializer. Elements and nodes get
 * increasing integer indices from two counters, and most lookups scan the element vector from its
 * end, so the most recently added match wins. The creation methods place a junction element at
 * each node location found within a tolerance square, reusing an existing junction or creating
 * one. Deletion disposes an element, removes it, then calls cleanVectors so anything else flagged
 * as disposed is dropped too. Key strings such as "prefix~E3:N5~suffix" map to elements or nodes
 * and back to display names. readFile and writeFile set the transient base directory only while a
 * file is open, so getBaseDirectory otherwise derives it from the identifier path.
 */
package com.ixnebex.model;

import com.ixnebex.client.Browser;

import hec.io.HecAsciiDeserializer;
import hec.io.HecAsciiSerializer;
import hec.io.HecFile;
import hec.io.Identifier;
import hec.lang.NamedType;
import hec.map.MapIdentifier;
import hec.map.MapObjectInterface;
import hec.map.WorldLine;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.map.WorldRegion;
import hec.map.crs.CoordinateReferenceSystem;
import hec.map.streamAlignment.StreamAlignmentIfc;
import hec.model.CommonDataList;
import hec.model.StreamElement;
import hec.model.StreamSegment;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.commons.io.IOUtils;

import rma.util.RMAIO;

/**
 * Acts both as a serialized manager and as a map object; as a map object it reports an empty
 * extent and an identifier flagged as a manager, and ignores the map setters.
 */
public class ResNetwork extends AsciiSerializedManager implements MapObjectInterface
{

    /**
     * Type codes for getNextDefaultName; SPILLWAY has no case there, so asking for it yields
     * "Untitled".
     */
    public final static int REACH = 0;
    public final static int RESERVOIR = 1;
    public final static int JUNCTION = 2;
    public final static int DIVERSION = 3;
    public final static int SPILLWAY = 4;
    public final static String KEYMARK = "~";//~connection node string

    public final static String KEYDELIM = ":";//~connection delimeter string
    /**
     * Nodes are matched by their own index (see getNode), not by their position in this vector,
     * since removals shift positions.
     */
    protected Vector _nodeVector = new Vector();//vector of ResNode objects

    /**
     * Holds top-level elements only; child elements are reached through each element, which is why
     * getElement asks every element for a child with the wanted index.
     */
    protected Vector _elementVector = new Vector();// vector of Element objects
    /**
     * Overwritten with VERSION right before each write, so a serialized file carries the version
     * of the code that wrote it.
     */
    int _version = -1;
    /**
     * Next free element index; only ever increases, so indices are never reused after a delete.
     * Declared non-transient, unlike the runtime fields below.
     */
    int _nextElementIndex = 0;
    /**
     * Next free node index, handed out the same way as element indices by nextNodeIndex.
     */
    int _nextNodeIndex = 0;
    /**
     * Names of input time series; getInputTSDataList hands out a copy and modifiyForSaveAs empties
     * it.
     */
    Vector _inputTSDataNameVector = new Vector();
    long _configurationID = Long.MIN_VALUE;
    /**
     * Runtime data sets, set by the setters below or by initialize.
     */
    transient TSDataSet _inputTSDataSet = null;
    transient TSDataSet _outputTSDataSet = null;
    /**
     * Cache refreshed on each getAlignment call while a stream name is set; finalize removes this
     * network from its observers.
     */
    transient StreamAlignmentContainer _align = null;
    /**
     * Starts as an empty string, so getAlignment queries the project until the name is set to
     * null, when the cached container is returned instead.
     */
    transient String _streamAlignName = "";
    transient int[] _elementOrder = null;
    transient Vector _activeElemVec = null;
    transient Vector _iterationBlockVec = null;
    transient CommonDataList _reservoirOpDataList;
    transient CommonDataList _reservoirSysOpDataList;
    /**
     * Non-null only while readFile or writeFile runs; both reset it to null afterwards.
     */
    transient String _baseDirectory = null;
    /**
     * When null, getDssPairedDataFilePath derives the DSS name from the network file name; read
     * and write also reset it to null.
     */
    transient String _pairedDataDssFileName = null;

    /**
     * Delegates to every top-level element in vector order; each entry is cast and called, so the
     * element vector must hold no nulls here.
     */
    public void setupForSerialization()
    {
        int i;
        int imax = _elementVector.size();
        Element elem;
        for (i = 0; i < imax; i++)
        {
            elem = (Element) _elementVector.get(i);
            elem.setupForSerialization();
        }
    }

    /**
     * Only stores the name; the container itself is resolved lazily by getAlignment.
     */
    public void setAlignment(String stream)
    {
        _streamAlignName = stream;
    }

    public void setInputTSDataSet(TSDataSet tsData)
    {
        _inputTSDataSet = tsData;
    }

    public void setOutputTSDataSet(TSDataSet tsData)
    {
        _outputTSDataSet = tsData;
    }

    /**
     * Map setters are no-ops because the identifier and extent are built on demand by the matching
     * getters.
     */
    public void setMapIdentifier(MapIdentifier id)
    {
    }

    public void setExtent(hec.map.WorldRect rc)
    {
    }

    /**
     * Used when fields are assigned by reflection during deserialization; a field not reachable
     * from this class, or a value whose type does not fit, is handed to the superclass and its
     * answer returned, while a direct assignment returns true.
     */
    @Override
    public boolean setFieldObject(Field fld, Object fobj)
    {
        try
        {
            fld.set(this, fobj);// makes this.{fieldname} = fobj
        }
        catch (IllegalAccessException e)
        {
            return super.setFieldObject(fld, fobj);
        }
        catch (IllegalArgumentException e)
        {
            return super.setFieldObject(fld, fobj);
        }
        return true;
    }

    /**
     * A key needs more than two characters and a "~" anywhere, so "~E1" qualifies while "~E" and
     * "E12" do not.
     */
    public boolean isKeyString(String text)
    {
        if (text != null && text.length() > 2 && text.indexOf(ResNetwork.KEYMARK) >= 0)
        {
            return true;
        }
        return false;
    }

    /**
     * Resolves the element or node named by the key to its display name, keeping any text before
     * the first "~" as a prefix and any text after a distinct last "~" as a suffix. For example
     * "Flow~E3~Out", with element 3 displayed as "Dam", gives "FlowDam Out": the prefix is joined
     * directly and the suffix after a space. Text that is not a key, or a key that resolves to
     * nothing, is returned unchanged.
     */
    public String getNameForKeyString(String key)
    {
        if (!isKeyString(key))
        {
            return key;
        }
        String name;
        String prefix;
        int idx = 0;
        idx = key.indexOf(ResNetwork.KEYMARK);
        // A "~" at position 0 leaves no room for a prefix, so an empty one is used.
        if (idx > 0)
        {
            prefix = key.substring(0, idx);
        }
        else
        {
            prefix = "";
        }
        // The whole key is passed on; getObjectForKeyString strips the prefix and suffix itself.
        NamedType obj = getObjectForKeyString(key);
        if (obj == null)
        {
            return key;
        }
        name = obj.getDisplayName();
        // A display name that is itself a key is resolved recursively before the prefix is added.
        if (isKeyString(name))
        {
            name = getNameForKeyString(name);
        }
        name = prefix + name;
        idx = key.lastIndexOf(ResNetwork.KEYMARK);
        // A suffix is only appended when the last KEYMARK is not the first KEYMARK and not the
        // last character.
        if (idx > key.indexOf(ResNetwork.KEYMARK) && idx < key.length() - 1)
        {
            name = name + " " + key.substring(idx + 1);
        }
        return name;
    }

    /**
     * Only elements get a key, of the form "~E" plus the index (element 7 gives "~E7"); nodes and
     * any other object give null.
     */
    public String getKeyStringForObject(Object obj)
    {
        if (obj == null)
        {
            return null;
        }
        String keystr = null;
        if (obj instanceof Element)
        {
            keystr = KEYMARK + "E" + Integer.toString(((Element) obj).getIndex());
        }
        return keystr;
    }

    /**
     * Strips the prefix and suffix around the "~" marks, then walks the ":"-separated tokens; each
     * token starting with E or N replaces the current object, so the last such token decides the
     * result. For example "pre~E2:N5~sfx" reduces to "E2:N5" and returns node 5. Tokens with any
     * other first letter leave the current object as it is; a non-numeric index after E or N
     * throws NumberFormatException.
     */
    public NamedType getObjectForKeyString(String keystr)
    {
        if (keystr == null)
        {
            return null;
        }
        NamedType pobj = null;
        NamedType obj = null;
        String key = null;
        StringTokenizer tok;
        int idx0 = keystr.indexOf(KEYMARK);// first ~
        int idx1 = keystr.lastIndexOf(KEYMARK);// last ~
        // With a single "~" everything after it is used, so "~E4" becomes "E4".
        if (idx0 >= 0)
        {
            if (idx0 != idx1)
            {
                keystr = keystr.substring(idx0 + 1, (idx1));// keystr without prefix or suffix
            }
            else
            {
                keystr = keystr.substring(idx0 + 1);// keystr without prefix
            }
        }
        // keystr should not contain ~
        //  so keystr tokenized by ":" will contain Element indices
        tok = new StringTokenizer(keystr, KEYDELIM);// keystr = "E1:E2:E3" for example
        while (tok.hasMoreElements())
        {
            pobj = obj;
            key = tok.nextToken();
            // StringTokenizer never returns empty tokens, so taking the first character is always
            // possible.
            if (key.substring(0, 1).equals("E"))
            {
                // getElement also searches child elements, so a key can name an element nested
                // inside a top-level one.
                obj = getElement(Integer.parseInt(key.substring(1)));// element objects should be found in this system
                continue;
            }
            if (key.substring(0, 1).equals("N"))
            {
                obj = getNode(Integer.parseInt(key.substring(1)));// node objects should be found in this system
                continue;
            }
        }
        return obj;
    }

    /**
     * While a file is being read or written this returns the directory set there; otherwise it is
     * computed from the identifier path on every call.
     */
    public String getBaseDirectory()
    {
        if (_baseDirectory != null)
        {
            return _baseDirectory;
        }
        String path = this.getIdentifier().getPath();
        String dir = RMAIO.getDirectoryFromPath(path);
        return dir;
    }

    /**
     * The DSS file always sits in the base directory, joined with a literal "/"; without an
     * explicit paired file name, its name is the network file name passed through
     * RMAIO.removeFileExtension plus ".dss".
     */
    public String getDssPairedDataFilePath()
    {
        String fileName = RMAIO.getFileFromPath(this.getIdentifier().getPath());
        String dssFile;
        if (_pairedDataDssFileName == null)
        {
            dssFile = getBaseDirectory() + "/" + RMAIO.removeFileExtension(fileName) + ".dss";
        }
        else
        {
            dssFile = getBaseDirectory() + "/" + _pairedDataDssFileName;
        }
        return dssFile;
    }

    public Vector getInputTSDataList()
    {
        // Vector.clone is shallow: callers can add or remove entries without touching the stored
        // list, but the name objects are shared.
        return (Vector) _inputTSDataNameVector.clone();
    }

    public Vector getDownstreamElements(Element startingElem)
    {
        Vector elemVec = new Vector();
        return elemVec;
    }

    public Vector getDownstreamNodes(Element startingElem)
    {
        Vector nodeVec = new Vector();

        return nodeVec;
    }

    /**
     * Looks the alignment container up by name in the current project on every call, replacing the
     * cache; a failed lookup returns null and leaves the cache null. Needs the browser frame to
     * have a current project whenever a name is set.
     */
    public hec.map.streamAlignment.StreamAlignmentIfc getAlignment()
    {
        if (_streamAlignName != null)
        {
            _align = (StreamAlignmentContainer) Browser.getBrowserFrame().getCurrentProject().getManager(_streamAlignName, StreamAlignmentContainer.class);
            if (_align == null)
            {
                return null;
            }
        }
        return _align;
    }

    /**
     * Counts top-level elements that are instances of the named class or any subclass; null
     * entries never match. An unknown class name is printed and counts as 0.
     */
    public int getElementCount(String classname)
    {
        Class c;
        Object obj;
        int i;
        int icnt = 0;
        try
        {
            c = Class.forName(classname);
        }
        catch (Exception e)
        {
            System.out.println(e.toString());
            return 0;
        }
        for (i = 0; i < _elementVector.size(); i++)
        {
            obj = _elementVector.elementAt(i);
            if (c.isInstance(obj))
            {
                icnt++;
            }
        }
        return icnt;
    }

    /**
     * Same filter as getElementCount, returning names in vector order; unlike getElementNames, no
     * match gives an empty vector rather than null, while an unknown class gives null.
     */
    public Vector getElementNameVector(String classname)
    {
        Vector vec;
        Class c;
        Object obj;
        int i;
        try
        {
            c = Class.forName(classname);
        }
        catch (Exception e)
        {
            System.out.println(e.toString());
            return null;
        }
        vec = new Vector();

        for (i = 0; i < _elementVector.size(); i++)
        {
            obj = _elementVector.elementAt(i);
            if (c.isInstance(obj))
            {
                vec.addElement(((Element) obj).getName());
            }
        }
        return vec;
    }

    /**
     * Searches a square of half-width tol around pt. For the first junction whose reference point
     * lies inside it, a new node is created at the junction's reference point, not at pt, attached
     * to the junction in direction idir, and returned; createNode also adds that node to the node
     * vector and marks the network modified.
     */
    public ResNode getConnectionNode(WorldPt pt, double tol, int idir)
    {
        if (pt == null)
        {
            return null;
        }
        ResNode node = null;
        Element elem;
        WorldPt ptj;
        int i;
        int imax = _elementVector.size();
        hec.map.WorldRect rc = new hec.map.WorldRect(pt.e - tol, pt.n + tol, pt.e + tol, pt.n - tol);
        // look for junction at this point
        for (i = 0; i < imax; i++)
        {// junction
            elem = (Element) _elementVector.elementAt(i);
            if (elem != null && elem instanceof JunctionElement)
            {
                ptj = elem.getReferencePt();
                if (ptj != null)
                {
                    if (rc.contains(ptj))
                    {
                        // reuse junction
                        node = this.createNode(ptj);
                        elem.addNode(node, idir);
                        return node;
                    }
                }
            }
        }
        // The reach pass tests the upstream node but takes no action on a hit, so it has no effect
        // on the result; a reach without an upstream node is skipped.
        ReachElement reach;
        for (i = 0; i < imax; i++)
        {// reach
            elem = (Element) _elementVector.elementAt(i);
            if (elem != null && elem instanceof ReachElement)
            {
                reach = (ReachElement) elem;
                ResNode rchNode = reach.getUpstreamNode();
                if (rchNode != null && rc.contains(rchNode.getLocation()))
                {
                }

            }
        }
        return null;
    }

    /**
     * Returns the live vector, not a copy; changes made by callers change the network directly.
     */
    public Vector getElementVector()
    {
        return _elementVector;
    }

    /**
     * Returns the live node vector, as getElementVector does for elements.
     */
    public Vector getNodeVector()
    {
        return _nodeVector;
    }

    /**
     * An unknown class name is printed and gives null instead of an empty vector.
     */
    public Vector getElementVectorByClass(String classname)
    {
        Class c;
        try
        {
            c = Class.forName(classname);
        }
        catch (Exception e)
        {
            System.out.println(e.toString());
            return null;
        }
        return getElementVectorByClass(c);
    }

    /**
     * Subclasses of c match too; the result is a new vector holding the same element objects.
     */
    public Vector getElementVectorByClass(Class c)
    {
        Vector vec;
        vec = new Vector();
        Object obj;
        Enumeration e = _elementVector.elements();
        while (e.hasMoreElements())
        {
            obj = e.nextElement();
            if (c.isInstance(obj))
            {
                vec.addElement(obj);
            }
        }
        return vec;
    }

    public int[] getElementOrder()
    {
        return _elementOrder;
    }

    /**
     * For each top-level element in order, its own index is checked before it is asked for a child
     * with that index, so the first match in that depth order wins. findElement(int), by contrast,
     * checks top-level elements only.
     */
    public Element getElement(int idx)
    {
        Element e = null;
        Element echild = null;
        for (int i = 0; i < _elementVector.size(); i++)
        {
            e = (Element) _elementVector.elementAt(i);
            if (e != null)
            {
                if (e.getIndex() == idx)
                {
                    return e;
                }
                echild = e.getElement(idx);
                if (echild != null)
                {
                    return echild;
                }
            }
        }
        return null;
    }

    /**
     * Collects the names of every non-null node in vector order; gives null rather than an empty
     * array when there are none.
     */
    public String[] getNodeNames(String type)
    {
        Vector v = new Vector();
        ResNode n = null;
        String[] names = null;
        for (int i = 0; i < _nodeVector.size(); i++)
        {
            n = (ResNode) _nodeVector.elementAt(i);
            if (n != null)
            {
                v.addElement(n.getName());
            }
        }
        if (v.size() <= 0)
        {
            return null;
        }

        names = new String[v.size()];
        for (int i = 0; i < v.size(); i++)
        {
            names[i] = (String) v.elementAt(i);
        }
        return names;
    }

    /**
     * Searches only this network's node vector by node index; null when no node has it.
     */
    public ResNode getNode(int idx)
    {
        ResNode n = null;
        for (int i = 0; i < _nodeVector.size(); i++)
        {
            n = (ResNode) _nodeVector.elementAt(i);
            if (n != null)
            {
                if (n.getIndex() == idx)
                {
                    return n;
                }
            }
        }
        return null;
    }

    @Override
    public MapIdentifier getMapIdentifier()
    {
        // A new identifier is built on each call from this manager's identifier and flagged as a
        // manager.
        MapIdentifier id = new MapIdentifier(this.getIdentifier());
        id.setIsManager(true);
        return id;
    }

    @Override
    public hec.map.WorldRect getExtent()
    {
        // Always a fresh, empty rectangle.
        hec.map.WorldRect rc = new hec.map.WorldRect();
        return rc;
    }

    /**
     * Appends into the caller's vector and returns that same vector; only active top-level
     * elements contribute, and an element with no observed data adds nothing.
     */
    public Vector getObservedDataTSProxies(Vector vec)
    {
        int imax = _elementVector.size();
        int i;
        Element elem;
        for (i = 0; i < imax; i++)
        {
            elem = (Element) _elementVector.elementAt(i);
            if (elem != null)
            {
                // if element is not active, then do not retrieve the TSDataSet
                if (elem.isActive())
                {
                    Vector v = elem.getObsDataVector();
                    if (v != null)
                    {
                        vec.addAll(v);
                    }
                }
            }
        }
        return vec;
    }

    /**
     * Starts from the class's current element count and bumps the number until no existing name
     * matches it, ignoring case. For example, with reaches named "Reach 2" and "Reach 1", the
     * count 2 gives "Reach 2", which clashes, so it becomes "Reach 3"; the rescan then finds no
     * clash. The outer loop rescans the whole list because a bumped name may clash with an entry
     * already passed.
     */
    public String getNextDefaultName(int type)
    {
        String classname;
        String prefix;
        switch (type)
        {
            case REACH:
                classname = "hec.res.model.ReachElement";
                prefix = "Reach";
                break;
            case RESERVOIR:
                classname = "hec.res.model.ReservoirElement";
                prefix = "Reservoir";
                break;
            case JUNCTION:
                classname = "hec.res.model.JunctionElement";
                prefix = "Junction";
                break;
            case DIVERSION:
                classname = "hec.res.model.DiversionElement";
                prefix = "Diversion";
                break;
            default:
                return "Untitled";
        }
        int icnt = getElementCount(classname);
        String[] names = getElementNames(classname);
        String name = prefix + " " + Integer.toString(icnt);// starting default name
        // getElementNames returns null exactly when no element of the class exists, so the count
        // is 0 here and the first name is, for example, "Reach 0".
        if (names == null)
        {
            // first one of this category
            return name;
        }
        boolean notdone = true;
        int i;
        while (notdone)
        {
            notdone = false;
            for (i = 0; i < names.length; i++)
            {
                if (names[i].equalsIgnoreCase(name))
                {
                    notdone = true;
                    icnt++;
                    name = prefix + " " + Integer.toString(icnt);
                }
            }
        }
        return name;
    }

    /**
     * Gives null both for an unknown class and for a class with no elements, never an empty array.
     */
    public String[] getElementNames(String classname)
    {
        String[] names = null;
        Class c;
        try
        {
            c = Class.forName(classname);
        }
        catch (ClassNotFoundException e)
        {
            System.out.println(e.toString());
            return null;
        }

        Element elem;
        int i;
        Vector tempNames = new Vector();
        for (i = 0; i < _elementVector.size(); i++)
        {
            elem = (Element) _elementVector.elementAt(i);
            if (elem != null && c.isInstance(elem))
            {
                tempNames.addElement(elem.getName());
            }
        }
        if (tempNames.size() <= 0)
        {
            return null;
        }
        names = new String[tempNames.size()];
        for (i = 0; i < tempNames.size(); i++)
        {
            names[i] = (String) tempNames.elementAt(i);
        }
        return names;
    }

    /**
     * Each of these wrappers passes a fixed, fully qualified class name to getElementNames, so
     * they share its null results.
     */
    public String[] getReservoirNames()
    {
        String classname = "hec.res.model.ReservoirElement";
        return getElementNames(classname);
    }

    public String[] getReachNames()
    {
        String classname = "hec.res.model.ReachElement";
        return getElementNames(classname);
    }

    public String[] getJunctionNames()
    {
        String classname = "hec.res.model.JunctionElement";
        return getElementNames(classname);
    }

    public String[] getDiversionNames()
    {
        String classname = "hec.res.model.DiversionElement";
        return getElementNames(classname);
    }

    @Override
    public Object getFieldObject(Field fld)
    {
        Object obj;
        try
        {
            // Reflective read used during serialization; a field not reachable from this class is
            // read by the superclass instead.
            obj = fld.get(this);
        }
        catch (IllegalAccessException e)
        {
            return super.getFieldObject(fld);
        }
        return obj;
    }

    @Override
    public void finalize() throws Throwable
    {
        // Removes this network from the cached alignment's observers before the usual
        // finalization.
        if (_align != null)
        {
            _align.deleteObserver(this);
        }
        super.finalize();
    }

    /**
     * Reads the network again from its own file.
     */
    public void load()
    {
        readFile(getIdentifier());
    }

    public void cleanupFromDeSerialization()
    {
        System.out.println("RES SYSTEMS CLEANUP");
    }

    /**
     * Clears the stored input series names and the runtime input data set, then marks the network
     * modified; always returns true.
     */
    public boolean modifiyForSaveAs()
    {
        // clear the input time series data
        this._inputTSDataNameVector.clear();
        _inputTSDataSet = null;
        this.setModified(true);
        return true;
    }

    public void init()
    {
    }

    /**
     * The index is taken from the counter even when the element is not added to the list; with the
     * counter at 5 the element is named "Elem 5" and the counter moves to 6.
     */
    public Element newElement(boolean addtolist)
    {
        Element elem = new Element(this, nextElementIndex());
        if (addtolist)
        {
            _elementVector.addElement(elem);
        }
        elem.setName("Elem " + elem.getIndex());
        return elem;
    }

    public ReachElement newReachElement()
    {
        // The default name comes from getNextDefaultName, so it avoids every existing reach name.
        String name = getNextDefaultName(REACH);
        return newReachElement(name);
    }

    /**
     * Unlike the diversion variant, this does not mark the network modified itself; createReach
     * does that for the reaches it makes.
     */
    public ReachElement newReachElement(String name)
    {
        ReachElement reach = newReachElement(this, nextElementIndex());
        reach.setName(name);
        _elementVector.addElement(reach);
        return reach;
    }

    public DiversionElement newDiversionElement()
    {
        String name = getNextDefaultName(DIVERSION);
        return newDiversionElement(name);
    }
    
    public DiversionElement newDiversionElement(String name)
    {
        // The diversion is added to the list before its default child elements are created, then
        // the network is marked modified.
        DiversionElement div = newDiversionElement(this, nextElementIndex());
        div.setName(name);
        _elementVector.addElement(div);
        div.createDefaultElements();
        setModified(true);
        return div;
    }

    public JunctionElement newJunctionElement()
    {
        String name = getNextDefaultName(JUNCTION);
        return newJunctionElement(name);
    }
    
    /**
     * Builds the junction through the overridable factory and appends it; the network is not
     * marked modified here.
     */
    public JunctionElement newJunctionElement(String name)
    {
        JunctionElement junc = newJunctionElement(this, nextElementIndex());
        junc.setName(name);
        _elementVector.addElement(junc);
        return junc;
    }

    /**
     * Scans from the end so the most recently added diversion wins. A point counts as a hit when
     * it lies within tol of the diversion's line, or when either end node lies in the square of
     * half-width tol around the point; the line must not be null.
     */
    public DiversionElement findDiversion(WorldPt wpt, double tol)
    {
        DiversionElement diversion;
        Object obj;
        int i;
        hec.map.WorldRect rc = new hec.map.WorldRect(wpt, tol);
        ResNode n;
        WorldPt pt;
        int imax = _elementVector.size();
        for (i = 1; i <= imax; i++)
        {// start at end
            obj = _elementVector.elementAt(imax - i);
            if (obj != null && obj instanceof DiversionElement)
            {
                diversion = (DiversionElement) obj;
                // find if wpt falls within diversion's line
                if (diversion.getLine().nearPt(wpt, tol))
                {
                    return diversion;
                }
                // find if wpt falls within node rect
                n = diversion.getUpstreamNode();
                if (n != null)
                {
                    pt = n.getLocation();
                    if (rc.contains(pt))
                    {
                        return diversion;
                    }
                }
                n = diversion.getDownstreamNode();
                if (n != null)
                {
                    pt = n.getLocation();
                    if (rc.contains(pt))
                    {
                        return diversion;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Exact, case-sensitive name match; the last matching diversion is returned.
     */
    public DiversionElement findDiversion(String name)
    {
        Object obj;
        int i;
        int imax = _elementVector.size();
        for (i = 1; i <= imax; i++)
        {// start at end
            obj = _elementVector.elementAt(imax - i);
            if (obj != null && obj instanceof DiversionElement)
            {
                if (((DiversionElement) obj).getName().equals(name))
                {
                    return (DiversionElement) obj;
                }
            }
        }
        return null;
    }

    /**
     * Only the last diversion with that name is removed; returning right after the removal keeps
     * the index valid. Returns false when no diversion matches.
     */
    public boolean deleteDiversion(String name)
    {
        DiversionElement div;
        Object obj;
        int i;
        int imax = _elementVector.size();
        for (i = 1; i <= imax; i++)
        {// start at end
            obj = _elementVector.elementAt(imax - i);
            if (obj != null && obj instanceof DiversionElement)
            {
                div = (DiversionElement) obj;
                if (div.getName().equals(name))
                {
                    div.dispose();// does not remove nodes from this ResNetwork
                    _elementVector.removeElementAt(imax - i);
                    cleanVectors();// remove nodes and elements from ResNetwork vectors
                    setModified(true);
                    return true;
                }

            }
        }
        return false;
    }

    /**
     * Tests pt against each reach's geometry: the part of the stream alignment between its node
     * coordinates if one exists, otherwise a straight line between its nodes, also when no
     * alignment is set or found. Requires both nodes to be non-null.
     */
    public ReachElement findReach(WorldPt wpt, double tol)
    {
        Object obj;
        int i;
        ReachElement rch;
        ResNode n0, n1;
        WorldLine line;
        int imax = _elementVector.size();
        for (i = 0; i < imax; i++)
        {// start at top
            // This method scans from the top, unlike the name lookups, so the earliest matching
            // reach wins.
            obj = _elementVector.elementAt(i);
            if (obj != null && obj instanceof ReachElement)
            {
                rch = (ReachElement) obj;
                line = null;
                n0 = rch.getUpstreamNode();
                n1 = rch.getDownstreamNode();
                // The alignment is looked up again for every reach, since getAlignment queries the
                // project on each call.
                hec.map.streamAlignment.StreamAlignmentIfc align = getAlignment();
                StreamElement stream = align == null ? null : align.findReach(n0.getStreamIndex());
                if (stream != null)
                {
                    double c0 = n0.getStreamCoord();
                    double c1 = n1.getStreamCoord();
                    // The downstream node's coordinate is passed first, then the upstream one.
                    line = stream.getLineSegment(c1, c0);
                }
                else
                {
                    line = new WorldLine();
                    line.pts.addElement(n0.getLocation());
                    line.pts.addElement(n1.getLocation());
                }

                if (line.nearPt(wpt, tol))
                {
                    return rch;
                }
            }
        }
        return null;
    }

    /**
     * Exact, case-sensitive match scanning from the end, so the last reach with that name is
     * returned.
     */
    public ReachElement findReach(String name)
    {
        ReachElement reach;
        Object obj;
        int i;
        int imax = _elementVector.size();
        for (i = 1; i <= imax; i++)
        {// start at end
            obj = _elementVector.elementAt(imax - i);
            if (obj != null && obj instanceof ReachElement)
            {
                reach = (ReachElement) obj;
                if (reach.getName().equals(name))
                {
                    return reach;
                }
            }
        }
        return null;
    }

    public void breakReach(ReachElement rch, WorldPt wpt)
    {
    }

    /**
     * Removes only the last reach with that name, then drops any other disposed elements and nodes
     * through cleanVectors.
     */
    public boolean deleteReach(String name)
    {
        ReachElement reach;
        Object obj;
        int i;
        int imax = _elementVector.size();
        for (i = 1; i <= imax; i++)
        {// start at end
            obj = _elementVector.elementAt(imax - i);
            if (obj != null && obj instanceof ReachElement)
            {
                reach = (ReachElement) obj;
                if (reach.getName().equals(name))
                {
                    reach.dispose();
                    _elementVector.removeElementAt(imax - i);
                    cleanVectors();// remove nodes and elements from ResNetwork vectors
                    setModified(true);
                    return true;
                }

            }
        }
        return false;
    }

    /**
     * A junction matches when its reference point lies within the square of half-width tol around
     * the point; the last matching junction wins.
     */
    public JunctionElement findJunction(WorldPt wpt, double tol)
    {
        Object obj;
        int i;
        hec.map.WorldRect rc = new hec.map.WorldRect(wpt, tol);
        int imax = _elementVector.size();
        for (i = 1; i <= imax; i++)
        {// start at end
            obj = _elementVector.elementAt(imax - i);
            if (obj != null && obj instanceof JunctionElement)
            {
                if (rc.contains(((Element) obj).getReferencePt()))
                {
                    return (JunctionElement) obj;
                }
            }
        }
        return null;
    }

    /**
     * Exact, case-sensitive name match, scanning from the end.
     */
    public JunctionElement findJunction(String name)
    {
        Object obj;
        int i;
        int imax = _elementVector.size();
        for (i = 1; i <= imax; i++)
        {// start at end
            obj = _elementVector.elementAt(imax - i);
            if (obj != null && obj instanceof JunctionElement)
            {
                if (((Element) obj).getName().equals(name))
                {
                    return (JunctionElement) obj;
                }
            }
        }
        return null;
    }

    /**
     * Same pattern as deleteReach: dispose, remove at the found position, clean the vectors, mark
     * modified.
     */
    public boolean deleteJunction(String name)
    {
        Element elem;
        Object obj;
        int i;
        int imax = _elementVector.size();
        for (i = 1; i <= imax; i++)
        {// start at end
            obj = _elementVector.elementAt(imax - i);
            if (obj != null && obj instanceof JunctionElement)
            {
                elem = (Element) obj;
                if (elem.getName().equals(name))
                {
                    elem.dispose();
                    _elementVector.removeElementAt(imax - i);
                    cleanVectors();// remove nodes and elements from ResNetwork vectors
                    setModified(true);
                    return true;
                }

            }
        }
        return false;
    }

    /**
     * Both passes walk backwards so that removing an entry only shifts entries already visited;
     * with three elements, removing index 2 and then index 0 never skips one. Each element cleans
     * its own children before its own disposed flag is checked.
     */
    public void cleanVectors()
    {
        Element elem;
        int i;
        int imax = _elementVector.size();
        for (i = 1; i <= imax; i++)
        {// start at end
            elem = (Element) _elementVector.elementAt(imax - i);
            if (elem != null)
            {
                elem.cleanVectors();// clean child elements
                if (elem.isDisposed())
                {
                    System.out.println("Clean Vectors: removing element " + elem.getFullName());
                    _elementVector.removeElementAt(imax - i);
                }
            }
        }
        ResNode node;
        imax = _nodeVector.size();
        for (i = 1; i <= imax; i++)
        {// start at end
            node = (ResNode) _nodeVector.elementAt(imax - i);
            if (node != null && node.isDisposed())
            {
                System.out.println("Clean Vectors: removing node " + node.getName());
                _nodeVector.removeElementAt(imax - i);
            }
        }
    }

    /**
     * Uses the reservoir's region, which must be non-null; the last reservoir whose region
     * contains the point wins.
     */
    public ReservoirElement findReservoir(WorldPt wpt)
    {
        Object obj;
        int i;
        int imax = _elementVector.size();
        for (i = 1; i <= imax; i++)
        {// start at end
            obj = _elementVector.elementAt(imax - i);
            if (obj != null && obj instanceof ReservoirElement)
            {
                ReservoirElement res = (ReservoirElement) obj;
                if (res.getRegion().contains(wpt))
                {
                    return res;
                }
            }
        }
        return null;
    }

    /**
     * Matches top-level reservoirs by element index only.
     */
    public ReservoirElement findReservoir(int id)
    {
        Object obj;
        int i;
        int imax = _elementVector.size();
        for (i = 1; i <= imax; i++)
        {// start at end
            obj = _elementVector.elementAt(imax - i);
            if (obj != null && obj instanceof ReservoirElement)
            {
                ReservoirElement res = (ReservoirElement) obj;
                if (res.getIndex() == id)
                {
                    return res;
                }
            }
        }
        return null;
    }

    /**
     * Exact, case-sensitive match from the end.
     */
    public ReservoirElement findReservoir(String name)
    {
        Object obj;
        int i;
        int imax = _elementVector.size();
        for (i = 1; i <= imax; i++)
        {// start at end
            obj = _elementVector.elementAt(imax - i);
            if (obj != null && obj instanceof ReservoirElement)
            {
                ReservoirElement res = (ReservoirElement) obj;
                if (res.getName().equals(name))
                {
                    return res;
                }
            }
        }
        return null;
    }

    /**
     * The code treats stream coordinates as growing upstream. A reservoir with stream segments
     * matches when a segment on the same stream spans coord inclusively: a segment on stream 4
     * from 10 (downstream) to 25 (upstream) matches coord 12. Without segments, each node on the
     * stream is paired with the first other node on the same stream, or with 0 when there is none,
     * and matches when coord lies between the lower and the higher coordinate. For example, nodes
     * at 30 and 18 match coord 20, and a lone node at 30 matches coord 5.
     */
    public ReservoirElement findReservoir(int streamIndex, double coord)
    {
        if (streamIndex < 0 || coord == Double.NEGATIVE_INFINITY)
        {
            return null;
        }
        Object obj;
        int i, size;
        ReservoirElement reservoir = null;
        Vector segvec;

        for (int ii = 0; ii < _elementVector.size(); ii++)
        {
            obj = _elementVector.elementAt(ii);
            if (obj != null && obj instanceof ReservoirElement)
            {
                reservoir = (ReservoirElement) obj;
                segvec = reservoir.getStreamSegmentVector();
                if (segvec != null)
                {
                    size = segvec.size();
                    for (i = 0; i < size; i++)
                    {
                        StreamSegment ss = (StreamSegment) segvec.elementAt(i);
                        if (ss != null)
                        {
                            if (streamIndex == ss.streamIndex && ss.downstreamCoord <= coord && ss.upstreamCoord >= coord)
                            {
                                return reservoir;
                            }
                        }
                    }
                }
                else
                {
                    // This fallback needs the reservoir's node vector to be non-null.
                    Vector nvec = reservoir.getNodeVector();
                    for (i = 0; i < nvec.size(); i++)
                    {
                        ResNode node = (ResNode) nvec.elementAt(i);
                        if (node != null)
                        {
                            if (node.getStreamIndex() == streamIndex)
                            {
                                StreamElement stream = node.getStream();
                                if (stream != null)
                                {
                                    double c0 = node.getStreamCoord();
                                    double c1 = Double.NEGATIVE_INFINITY;
                                    for (int j = 0; j < nvec.size(); j++)
                                    {
                                        if (i == j)
                                        {
                                            continue;
                                        }
                                        ResNode node1 = (ResNode) nvec.elementAt(j);
                                        if (node1 != null)
                                        {
                                            if (node1.getStreamIndex() == node.getStreamIndex())
                                            {
                                                c1 = node1.getStreamCoord();
                                                break;
                                            }
                                        }
                                    }
                                    // No second node on this stream: the span reaches down to
                                    // coordinate 0.
                                    if (c1 == Double.NEGATIVE_INFINITY)
                                    {
                                        c1 = 0.;
                                    }
                                    if (c1 < c0 && c0 >= coord && c1 <= coord)
                                    {
                                        return reservoir;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * A null argument is ignored; the element keeps whatever index it already has and the network
     * is not marked modified.
     */
    public void addReservoir(ReservoirElement resElem)
    {
        if (resElem == null)
        {
            return;
        }
        _elementVector.addElement(resElem);
    }

    /**
     * Only the last reservoir with that name is removed, followed by cleanVectors.
     */
    public boolean deleteReservoir(String name)
    {
        ReservoirElement reservoir;
        Object obj;
        int i;
        int imax = _elementVector.size();
        for (i = 1; i <= imax; i++)
        {// start at end
            obj = _elementVector.elementAt(imax - i);
            if (obj != null && obj instanceof ReservoirElement)
            {
                reservoir = (ReservoirElement) obj;
                if (reservoir.getName().equals(name))
                {
                    reservoir.dispose();
                    _elementVector.removeElementAt(imax - i);
                    cleanVectors();// remove nodes and elements from ResNetwork vectors
                    setModified(true);
                    return true;
                }

            }
        }
        return false;
    }

    /**
     * The count is taken after the new reservoir is added and by its own runtime class, so the
     * third reservoir of that class is named "Reservoir Element 3". A null region gives null and
     * consumes no index.
     */
    public ReservoirElement createReservoir(hec.map.WorldRegion reg)
    {
        if (reg == null)
        {
            return null;
        }

        ReservoirElement reservoir;
        reservoir = newReservoirElement(this, nextElementIndex());
        reservoir.createDefaultElements();
        reservoir.setRegion(reg);
        _elementVector.addElement(reservoir);
        String str = reservoir.getClass().getName();
        int ir = getElementCount(str);
        reservoir.setName("Reservoir Element " + Integer.toString(ir));
        setModified(true);
        return reservoir;
    }

    /**
     * nodeVec and ndirVec are parallel lists, and each ndirVec entry is an Integer direction for
     * the node at the same position. Each node joins this network with a new index if it is not
     * already listed, is attached to a junction at its location in the opposite direction, and
     * then to the reservoir in its own direction. The description is set only when a name is
     * supplied.
     */
    public ReservoirElement createReservoir(hec.map.WorldRegion reg, Vector nodeVec, Vector ndirVec, double tol, String name, String descrip)
    {
        if (reg == null)
        {
            return null;
        }

        ReservoirElement reservoir;
        reservoir = newReservoirElement(this, nextElementIndex());
        reservoir.setRegion(reg);
        _elementVector.addElement(reservoir);

        if (name == null || name.length() == 0)
        {
            name = this.getNextDefaultName(RESERVOIR);
            reservoir.setName(name);
        }
        else
        {
            reservoir.setName(name);
            reservoir.setDescription(descrip);
        }
        reservoir.createDefaultElements();
        setModified(true);

        ResNode node, onode;
        Element e, junc;
        JunctionElement j;
        hec.map.WorldRect rc = new hec.map.WorldRect();
        int i, ii, jdir;

        // connect reservoir to junction elements.  replace any nodes with junction
        for (ii = 0; ii < nodeVec.size(); ii++)
        {// starts on toplevel
            node = (ResNode) nodeVec.elementAt(ii);
            // add the node to this node list if it isn't already here
            if (!_nodeVector.contains(node))
            {
                node.setNetwork(this);
                node.setIndex(nextNodeIndex());
                _nodeVector.addElement(node);
            }
            int ndir = ((Integer) ndirVec.elementAt(ii)).intValue();
            // find matching junction and replace
            if (ndir == Element.INFLOW)
            {// junction connects in the opposite direction of the reservoir
                jdir = Element.OUTFLOW;
            }
            else
            {
                jdir = Element.INFLOW;
            }
            // Reuses one rectangle, re-centred on each node with half-width tol.
            rc.init(node.getLocation(), tol);
            junc = null;
            for (i = 0; i < _elementVector.size(); i++)
            {// junction
                e = (Element) _elementVector.elementAt(i);
                if (e != null && e instanceof JunctionElement)
                {
                    j = (JunctionElement) e;
                    if (junc == null)
                    {// look for junction at this node location
                        if (rc.contains(j.getReferencePt()))
                        {
                            // junction was found.  add reservoir node to j
                            // first, remove junction dnode if not connected
                            junc = j;
                            // A downstream node with nothing downstream of it is a placeholder,
                            // such as the extra outflow node a new junction gets below, so it is
                            // retired before the reservoir node takes its place.
                            onode = junc.getDownstreamNode();
                            if (onode != null)
                            {
                                if (onode.getDownstreamElement() == null)
                                {//continuous from upstream SO remove
                                    onode.dispose();// does not remove from ResNetwork lists
                                }
                            }

                            junc.addNode(node, jdir);
                        }
                    }
                    // The first junction found at the location is used; the rest are not checked.
                    if (junc != null)
                    {// junction was found, so stop looking
                        break;
                    }

                }
            }
            if (junc == null)
            {
                junc = newJunctionElement();
                junc.addNode(node, jdir);
                // A new junction that receives the reservoir's outflow also gets its own outflow
                // node at the same place, copying the stream index, coordinate and station, so
                // water leaving it has a downstream node.
                if (jdir == Element.INFLOW)
                {
                    onode = createNode(node.getLocation());
                    onode.setStreamIndex(node.getStreamIndex());
                    onode.setStreamCoord(node.getStreamCoord());
                    onode.setStreamStation(node.getStreamStation());
                    junc.addNode(onode, Element.OUTFLOW);
                }

            }
            reservoir.addNode(node, ndir);
        }
        return reservoir;
    }

    /**
     * node0 is the reach's upstream end and node1 its downstream end. The junction at node0
     * receives node0 as outflow, and the junction at node1 receives node1 as inflow; each is
     * reused if one lies within tol, otherwise created. Both nodes must be non-null or null is
     * returned.
     */
    public ReachElement createReach(ResNode node0, ResNode node1, double tol)
    {
        if (node0 == null || node1 == null)
        {
            return null;
        }
        ReachElement reach;
        ResNode onode;
        hec.map.WorldRect rc0 = new hec.map.WorldRect(node0.getLocation(), tol);
        hec.map.WorldRect rc1 = new hec.map.WorldRect(node1.getLocation(), tol);
        // look for junctions at node0 and node1.  Add junction and or create new
        // junction elements.
        Element e, junc0 = null, junc1 = null;
        JunctionElement j;
        int i;
        for (i = 0; i < _elementVector.size(); i++)
        {// junction
            e = (Element) _elementVector.elementAt(i);
            if (e != null && e instanceof JunctionElement)
            {
                j = (JunctionElement) e;
                // Checking j != junc1, and below j != junc0, keeps one junction from serving both
                // ends when the two tolerance squares overlap.
                if (junc0 == null && j != junc1 && rc0.contains(j.getReferencePt()))
                {
                    // junction was found.  add node0 to j
                    // first, remove junction dnode if not connected
                    junc0 = j;
                    onode = junc0.getDownstreamNode();
                    if (onode != null)
                    {
                        if (onode.getDownstreamElement() == null)
                        {//continuous from upstream SO remove
                            onode.dispose();// does not remove from ResNetwork lists
                        }
                    }
                    junc0.addNode(node0, Element.OUTFLOW);
                }
                else if (junc1 == null && j != junc0 && rc1.contains(j.getReferencePt()))
                {
                    junc1 = j;
                    junc1.addNode(node1, Element.INFLOW);
                    onode = junc1.getDownstreamNode();
                    // An existing downstream node that sits on another stream with a coordinate
                    // below 0.01 is moved onto node1's stream at node1's station and coordinate.
                    if (onode != null && onode.getStreamIndex() != node1.getStreamIndex() && onode.getStreamCoord() < 0.01)
                    {
                        onode.setStream(node1.getStream());
                        onode.setStreamIndex(node1.getStreamIndex());
                        onode.setStreamStation(node1.getStreamStation());
                        onode.setStreamCoord(node1.getStreamCoord());
                    }
                }
                if (junc0 != null && junc1 != null)
                {// junction was found, so stop looking
                    break;
                }
            }
        }
        if (junc0 == null)
        {// no junction found at node0, create one
            junc0 = newJunctionElement();
            junc0.addNode(node0, Element.OUTFLOW);
        }
        // The extra outflow node mirrors the one createReservoir adds, so the new junction has a
        // downstream node that a later reach can replace.
        if (junc1 == null)
        {// no junction found at node1, create one with a second node
            junc1 = newJunctionElement();
            junc1.addNode(node1, Element.INFLOW);
            onode = createNode(node1.getLocation());
            onode.setStreamIndex(node1.getStreamIndex());
            onode.setStreamCoord(node1.getStreamCoord());
            onode.setStreamStation(node1.getStreamStation());
            junc1.addNode(onode, Element.OUTFLOW);
        }

        // The reach is named through getNextDefaultName and wired upstream to downstream: node0 as
        // inflow, node1 as outflow.
        reach = newReachElement();
        reach.addNode(node0, Element.INFLOW);
        reach.addNode(node1, Element.OUTFLOW);
        setModified(true);
        return reach;
    }

    /**
     * node1 is optional, so a diversion may end without an outflow node. The line is built from
     * ptVec's points in order, and ptVec must be non-null. No junctions are looked up or created
     * here.
     */
    public DiversionElement createDiversion(ResNode node0, ResNode node1, Vector ptVec, double tol)
    {
        if (node0 == null)
        {
            return null;
        }
        DiversionElement div = newDiversionElement();
        div.addNode(node0, Element.INFLOW);
        if (node1 != null)
        {
            div.addNode(node1, Element.OUTFLOW);
        }

        hec.map.WorldLine wl = new hec.map.WorldLine();
        for (int i = 0; i < ptVec.size(); i++)
        {
            wl.pts.addElement(ptVec.elementAt(i));
        }
        div.setLine(wl);
        setModified(true);
        return div;
    }

    /**
     * Only the upstream node's stream index is compared, and the match is inclusive: a reach with
     * nodes at 50 (upstream) and 20 (downstream) matches coord 35 and coord 20. The earliest
     * matching reach in the vector wins.
     */
    public ReachElement findReach(int streamIndex, double coord)
    {
        if (streamIndex < 0 || coord == Double.NEGATIVE_INFINITY)
        {
            return null;
        }
        Object obj;
        int i;
        ReachElement rch = null;
        ResNode n0, n1;
        for (i = 0; i < _elementVector.size(); i++)
        {// start at top
            obj = _elementVector.elementAt(i);
            if (obj != null && obj instanceof ReachElement)
            {
                rch = (ReachElement) obj;
                n0 = rch.getUpstreamNode();
                n1 = rch.getDownstreamNode();
                if (n0 != null && n1 != null)
                {
                    // see if coord is between up and dn nodes
                    if (streamIndex == n0.getStreamIndex())
                    {
                        if (n0.getStreamCoord() >= coord && n1.getStreamCoord() <= coord)
                        {
                            return rch;
                        }
                    }
                }
            }
            // Reset for each element so that null, not the last reach examined, is returned when
            // nothing matches.
            rch = null;
        }
        return rch;
    }

    /**
     * Top-level elements only; use getElement to include children.
     */
    public Element findElement(int idx)
    {
        Element e = null;
        for (int i = 0; i < _elementVector.size(); i++)
        {
            e = (Element) _elementVector.elementAt(i);
            if (e != null)
            {
                if (e.getIndex() == idx)
                {
                    return e;
                }
            }
        }
        return null;
    }

    /**
     * "Res 1;Outlet" finds the top-level element named "Res 1" with a case-sensitive comparison,
     * then asks it for the part "Outlet"; a name without ";" returns the top-level element. name
     * must be non-null.
     */
    public Element findElement(String name)
    {
        Element elem;
        // name should contain Element Name, possibly followed by
        // a semicolon and a following parts name.
        String elemName = name;
        int idx = name.indexOf(";");
        if (idx >= 0)
        {
            elemName = name.substring(0, idx);
        }
        for (int i = 0; i < _elementVector.size(); i++)
        {
            elem = (Element) (_elementVector.elementAt(i));
            if (elem != null && elemName.compareTo(elem.getName()) == 0)
            {
                if (idx < 0)
                {
                    return elem;
                }
                else
                {
                    return elem.findElement(name.substring(idx + 1));
                }
            }
        }
        return null;
    }

    /**
     * Each pair holds the later element first and the first element seen with that name second.
     * For names A, B, A, A the result is [[element 2, element 0], [element 3, element 0]], so
     * every duplicate is paired with the first occurrence. Fewer than two elements give an empty
     * vector.
     */
    public Vector checkForDuplicateNames()
    {
        //we want to return a vector of a vector of Elements that have the same name.
        Vector vec = new Vector();  //vector to be returned.
        if (_elementVector != null && _elementVector.size() >= 2)
        {
            //create the Hashmap and add first elements to it
            HashMap hashMap = new HashMap(_elementVector.size());
            //loop through elements, add to hashmap and we find a duplicate,
            //create the collection of duplicates and add them to the overall vector.
            int nsize = _elementVector.size();
            for (int i = 0; i < nsize; ++i)
            {
                hec.res.model.Element elem = (hec.res.model.Element) (_elementVector.get(i));
                Object obj = hashMap.get(elem.getName());
                if (obj != null)
                {
                    Vector v = new Vector();
                    v.add(elem);
                    v.add(obj);
                    vec.add(v);
                }
                else
                {
                    hashMap.put(elem.getName(), elem);
                }
            }
            return vec;
        }
        return vec;
    }

    public boolean initialize(TSDataSet inputTS, TSDataSet outputTS)
    {
        _inputTSDataSet = inputTS;
        _outputTSDataSet = outputTS;
        int i, imax = _nodeVector.size();
        ResNode node;

        // Walks backwards so that removing a null or invalid node does not shift nodes still to be
        // checked.
        for (i = imax - 1; i >= 0; i--)
        {
            node = (ResNode) _nodeVector.elementAt(i);
            if (node == null || !node.isValid())
            {
                _nodeVector.remove(i);
            }
            if (node != null && !node.isActive())
            {
            }
        }
        Element elem;


        imax = _elementVector.size();
        // Active elements are initialized in vector order, and the first failure returns false at
        // once, leaving later elements uninitialized.
        for (i = 0; i < imax; i++)
        {// start at top
            elem = (Element) (_elementVector.elementAt(i));
            if (elem == null)
            {
                continue;
            }
            if (!elem.isActive())
            {
                continue;
            }
            if (!elem.initialize())
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Null or empty names give null; otherwise the first node in vector order with an equal name
     * is returned.
     */
    public ResNode findNode(String name)
    {
        if (name == null || name.length() == 0)
        {
            return null;
        }
        // search for this name in nodeVector
        ResNode n = null;
        for (int i = 0; i < _nodeVector.size(); i++)
        {
            n = (ResNode) _nodeVector.elementAt(i);
            if (n != null)
            {
                if (name.equals(n.getName()))
                {
                    return n;
                }
            }
        }
        return null;
    }

    @Override
    public void unload()
    {
    }

    /**
     * The node takes the next node index and its default name: with the counter at 12 it becomes
     * "Node 12". Adding it marks the network modified.
     */
    public ResNode newNode()
    {
        ResNode node = new ResNode(this, nextNodeIndex());// set node index to nextIndex
        _nodeVector.addElement(node);// add node to nodeVector
        node.setName("Node " + Integer.toString(node.getIndex()));
        node.setDescription("");
        setModified(true);
        return node;
    }

    /**
     * A null point gives null without creating a node or consuming an index.
     */
    public ResNode createNode(hec.map.WorldPt pt)
    {
        if (pt == null)
        {
            return null;
        }
        ResNode node = newNode();
        node.setLocation(pt);
        return node;
    }

    /**
     * Copies the location and the stream index, coordinate and station from the given node into a
     * new node of this network.
     */
    public ResNode createNode(hec.model.Node n)
    {
        if (n == null)
        {
            return null;
        }
        ResNode node = newNode();
        node.setLocation(n.getLocation());
        node.setStreamIndex(n.getStreamIndex());
        node.setStreamCoord(n.getStreamCoord());
        node.setStreamStation(n.getStreamStation());
        return node;
    }

    /**
     * Only a node listed in this network is removed, disposed and marks the network modified; any
     * other node is left untouched.
     */
    public void deleteNode(ResNode node)
    {
        if (_nodeVector.contains(node))
        {
            _nodeVector.remove(node);
            node.dispose();
            setModified(true);
        }
    }

    /**
     * Returns the nearest node on the stream with a coordinate strictly below coord, that is the
     * highest such coordinate. With nodes at 10, 40 and 70 and coord 50 it returns the node at 40;
     * among equal coordinates, the first in vector order is kept.
     */
    public ResNode findDownstreamNode(int streamIndex, double coord)
    {
        ResNode dnode = null;
        ResNode node = null;
        for (int i = 0; i < _nodeVector.size(); i++)
        {
            node = (ResNode) _nodeVector.elementAt(i);
            if (node != null)
            {
                if (streamIndex == node.getStreamIndex())
                {
                    if (node.getStreamCoord() < coord)
                    {
                        if (dnode == null || dnode.getStreamCoord() < node.getStreamCoord())
                        {
                            dnode = node;
                        }
                    }
                }
            }
        }
        return dnode;
    }

    /**
     * Mirror of findDownstreamNode: the lowest coordinate strictly above coord, so the same nodes
     * and coord 50 give the node at 70.
     */
    public ResNode findUpstreamNode(int streamIndex, double coord)
    {
        ResNode dnode = null;
        ResNode node = null;
        for (int i = 0; i < _nodeVector.size(); i++)
        {
            node = (ResNode) _nodeVector.elementAt(i);
            if (node != null)
            {
                if (streamIndex == node.getStreamIndex())
                {
                    if (node.getStreamCoord() > coord)
                    {
                        if (dnode == null || dnode.getStreamCoord() > node.getStreamCoord())
                        {
                            dnode = node;
                        }
                    }
                }
            }
        }
        return dnode;
    }

    /**
     * Post-increment: returns the current value and advances the counter, so each call hands out a
     * distinct index even when the caller discards it.
     */
    public int nextElementIndex()
    {
        int i = _nextElementIndex;
        _nextElementIndex++;
        return i;
    }

    public boolean refreshData(Manager otherMgr)
    {
        // Only another network can supply data; anything else gives false with nothing changed.
        if (!(otherMgr instanceof ResNetwork))
        {
            return false;
        }
        ResNetwork otherSys = (ResNetwork) otherMgr;
        // Reading the other file overwrites this network's fields, so its name, description and
        // index are saved first and restored afterwards, before the result is saved.
        String name = this.getName();
        String description = this.getDescription();
        int index = this.getIndex();
        this.readFile(otherSys.getIdentifier());
        this.getIdentifier().setName(name);
        this.setName(name);
        this.setDescription(description);
        this.setIndex(index);
        return this.saveData();
    }

    @Override
    public void deleting()
    {
    }

    @Override
    public void renamed(Identifier id)
    {
        super.renamed(id);
    }

    /**
     * The deserializer fills this object's fields, through setFieldObject, from the identifier's
     * file. While it runs, the base directory points at the file's folder, and the finally block
     * clears it and the paired DSS name on every path. An open failure is reported to the messages
     * view and gives false; otherwise the network is marked unmodified and disposed entries are
     * dropped, even when deserialization reported failure.
     */
    public boolean readFile(Identifier id)
    {
        int maxNode;
        int maxElem;
        maxNode = -1;
        maxElem = -1;
        boolean success = true;
        String str = new String();
        HecFile file = id.getFile();
        System.out.println("opening " + file.getPath());
        BufferedReader input = null;
        try
        {
            input = file.getBufferedReader();
            HecAsciiDeserializer deser = new HecAsciiDeserializer(input);
            _baseDirectory = RMAIO.getDirectoryFromPath(id.getPath());
            deser.setWorkspacePath(_baseDirectory);
            success = deser.deserializeObject(this);
            input.close();
        }
        catch (IOException e)
        {
            Browser.getBrowserFrame().getMessagesView().addMessage("Failed to open file " + id.getPath());
            return false;
        }
        finally
        {
            _baseDirectory = null;
            _pairedDataDssFileName = null;
            IOUtils.closeQuietly(input);
        }
        setModified(false);
        if (!success)
        {
            Browser.getBrowserFrame().getMessagesView().addMessage("Failed to correctly read file " + id.getPath());
        }
        cleanVectors();// remove any elements where isDisposed is true
        return success;
    }

    /**
     * A read-only network is never written. The output starts with a "System Name=" line and a
     * blank line, then the serialized body; the base directory is set only while serializing, and
     * an IOException clears it and gives false.
     */
    public boolean writeFile(Identifier id)
    {
        if (this.isReadOnly())
        {
            System.out.println("File " + id.getFile().getPath() + " is marked readonly");
            return false;
        }
        // Stamps the current format version (VERSION) into the serialized fields.
        _version = VERSION;

        String str = new String();
        HecFile file = id.getFile();
        System.out.println("writing " + file.getPath());
        BufferedWriter out = null;
        try
        {
            out = file.getBufferedWriter();
            if (out == null)
            {
                return false;
            }
            out.write("System Name=" + this.getName());
            out.newLine();
            out.newLine();
            HecAsciiSerializer ser = new HecAsciiSerializer(out);
            _baseDirectory = RMAIO.getDirectoryFromPath(id.getPath());
            ser.setWorkspacePath(_baseDirectory);
            ser.serializeObject(this);
            _baseDirectory = null;
            _pairedDataDssFileName = null;
        }
        catch (IOException e)
        {
            System.out.println("Failed to open file " + id.getPath());
            _baseDirectory = null;
            IOUtils.closeQuietly(out);
            return false;
        }

        // Flush and close failures are logged and reported as a failed write; only a successful
        // write marks the network unmodified.
        try
        {
            out.flush();
            out.close();
        }
        catch (Exception e)
        {
            System.out.println("An error occured trying flush/close the output stream");
            System.out.println(e.getMessage());
            e.printStackTrace();
            IOUtils.closeQuietly(out);
            return false;
        }
        setModified(false);
        return true;
    }

    /**
     * These factory hooks are the only way this class builds reach, diversion, junction and
     * reservoir elements, so a subclass can override them to supply its own element types.
     */
    protected ReachElement newReachElement(ResNetwork network, int index)
    {
        return new ReachElement(network, index);
    }

    protected DiversionElement newDiversionElement(ResNetwork network, int index)
    {
        return new DiversionElement(network, index);
    }

    protected JunctionElement newJunctionElement(ResNetwork network, int index)
    {
        return new JunctionElement(network, index);
    }

    protected ReservoirElement newReservoirElement(ResNetwork network, int index)
    {
        return new ReservoirElement(network, index);
    }

    /**
     * Keeps the downstream list from firstElem up to and including lastElem, and gives an empty
     * vector when lastElem is not in it. For each junction in that range, its diversions are
     * inserted just before it. When the chain below a diversion's downstream node reaches
     * lastElem, that chain is inserted after the junction until an element already present is met.
     * imax is refreshed after each pass, so inserted elements are also visited.
     */
    private Vector getDownstreamElementsWithDiv(Element firstElem, Element lastElem)
    {
        // include diversion elements that fall between toplevelElem and selectElem
        Vector evec = getDownstreamElements(firstElem);
        int i, imax;
        Element elem, e;
        // remove all element after the lastElem
        imax = evec.size();
        // Walks back from the end, dropping entries until lastElem is met, so lastElem itself
        // stays as the final entry.
        for (i = imax - 1; i >= 0; i--)
        {
            elem = (Element) evec.elementAt(i);
            if (elem == lastElem)
            {
                break;
            }
            evec.removeElementAt(i);
        }
        imax = evec.size();
        if (imax < 1)
        {// lastElem not found
            return evec;
        }
        // include diversion elements that fall between toplevelElem and selectElem
        boolean gotdiv = false;
        int j, jmax, k, l, lmax;
        Vector divVec = new Vector();
        Vector devec;
        ResNode dn;
        // for each element in evec
        for (i = 0; i < imax; i++)
        {
            elem = (Element) evec.elementAt(i);
            if (elem != null)
            {
                // if elem is connected to diversion, add diversion, and any element
                // downstream of it thru to last element
                if (elem instanceof JunctionElement)
                {
                    divVec.clear();
                    divVec = ((JunctionElement) elem).getDiversions(divVec);
                    jmax = divVec.size();
                    for (j = 0; j < jmax; j++)
                    {
                        DiversionElement div = (DiversionElement) divVec.elementAt(j);
                        if (div != null)
                        {
                            // insert diversion into evec
                            evec.insertElementAt(div, i);
                            i++;
                            // follow downstream, adding sequentially after diversion
                            dn = div.getDownstreamNode();
                            if (dn != null)
                            {
                                // Downstream elements are inserted starting just after the
                                // junction.
                                k = i + 1;
                                e = dn.getDownstreamElement();
                                // get downstream elements from e
                                devec = getDownstreamElements(e);

                                // insert e into devec
                                devec.insertElementAt(e, 0);
                                // check all elements of devec into evec.
                                if (devec.contains(lastElem))
                                {
                                    System.out.println("Div " + div.getName() + " does connect back at " + lastElem.getName());
                                    lmax = devec.size();
                                    for (l = 0; l < lmax; l++)
                                    {
                                        Element te = (Element) devec.elementAt(l);
                                        System.out.println("devec elem " + te.getName());
                                        if (te == lastElem)
                                        {
                                            break;
                                        }
                                    }
                                    gotdiv = true;
                                    lmax = devec.size();
                                    for (l = 0; l < lmax; l++)
                                    {
                                        Element delem = (Element) devec.elementAt(l);
                                        // check if d is in evec yet,
                                        if (evec.contains(delem))
                                        {
                                            break;
                                        }
                                        evec.insertElementAt(delem, k);
                                        k++;
                                    }
                                }
                            }
                        }
                    }
                }
                imax = evec.size();
            }
        }
        // Only logs the merged order up to lastElem; the returned vector is not changed.
        if (gotdiv)
        {
            for (i = 0; i < evec.size(); i++)
            {
                Element te = (Element) evec.elementAt(i);
                System.out.println("evec elem " + te.getName());
                if (te == lastElem)
                {
                    break;
                }
            }
        }
        return evec;
    }

    /**
     * Used by newNode and when createReservoir adopts a node not yet listed.
     */
    private int nextNodeIndex()
    {
        int i = _nextNodeIndex;
        _nextNodeIndex++;
        return i;
    }

    public CoordinateReferenceSystem getCoordinateReferenceSystem()
    {
        Project p = this.getProject();
        // Gives null when the network belongs to no project.
        return p != null ? p.getCoordinateReferenceSystem() : null;
    }

    /**
     * Written into _version by every writeFile call.
     */
    public final static int VERSION = 1012;
}

/*
 * Models one element of a network as a tree node: it links to ResNode objects through two
 * index-aligned vectors, _nodeVector for the nodes and _nodeDirVector for each node's OUTFLOW or
 * INFLOW code, and it holds child elements in _elemVector, each pointing back through
 * _parentElement. Recursive operations such as clone, copyInto, initialize, dispose, cleanVectors
 * and the lookups walk this tree depth-first and skip null child slots. Names, key strings and
 * downstream queries are delegated to the owning ResNetwork. Plot type names and files are read as
 * classpath resources under a directory chosen by the element type, either from a plain directory
 * or from resprm.jar.
 */
package com.ixnebex.model;

import hec.lang.NamedType;
import hec.map.WorldPt;
import hec.model.ModelVariable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

public class Element extends NamedType
{
	/**
	 * Jar name matched against resource URLs and classpath entries to decide whether plot types
	 * must be read from the jar.
	 */
	public final static String PLOT_TYPES_JAR = "resprm.jar"; 
	/**
	 * The four IDs are distinct powers of two; getObjectTypeId and getElementTypeId return them,
	 * or 0 for an unrecognised type.
	 */
	public final static int RESERVIOR_ELEMENT_ID = 1;
	public final static int REACH_ELEMENT_ID = 2;
	public final static int JUNCTION_ELEMENT_ID = 4;
	public final static int DIVERSION_ELEMENT_ID = 8;
	
	/**
	 * Direction codes stored in _nodeDirVector.
	 */
	public final static int OUTFLOW = 0;
	/**
	 * Each code is stored as an Integer in _nodeDirVector at the same index as its node in
	 * _nodeVector, so every add or remove must touch both vectors together.
	 */
	public final static int INFLOW = 1;

	/**
	 * Dereferenced without a null check by toString, getDisplayName, addNode and the key-string
	 * methods, so it must be set by the two-argument constructor or by copyInto before those are
	 * called.
	 */
	ResNetwork _network;
	// vector of nodes associated with element
	Vector _nodeVector = new Vector();
	// vector of node direction flags
	Vector _nodeDirVector = new Vector();
	// vectors of sub elements
	Vector _elemVector = new Vector();
	// observed data
    Vector _obsDataVector = new Vector();
	// parent element
	Element _parentElement = null;

	// flag denoting whether the element should be processed
	transient boolean _active = true;

	/**
	 * Constructor for Element.
	 */
	public Element()
	{
	}

	public Element(ResNetwork network, int idx)
	{
		_network = network;
		_index = idx;
	}
	
	/**
	 * Matches the variable's object type case-insensitively, so "Reach" gives REACH_ELEMENT_ID (2)
	 * and "diverted outlet" gives 16; a null variable, a null type or any other text gives 0.
	 */
	public static int getObjectTypeId(ModelVariable mv)
	{
		if (mv == null 
				|| mv.getObjectType()== null)
			return 0;

		String objectType = mv.getObjectType();
		if ("reservoir".equalsIgnoreCase(objectType))
		   return RESERVIOR_ELEMENT_ID;
		else if ("reach".equalsIgnoreCase(objectType))
		   return REACH_ELEMENT_ID;
		else if ("diversion".equalsIgnoreCase(objectType))
		   return DIVERSION_ELEMENT_ID;
		else if ("diverted outlet".equalsIgnoreCase(objectType))
		   return 16;
		else if ("junction".equalsIgnoreCase(objectType))
		   return JUNCTION_ELEMENT_ID;
		else return 0;
	}

	public String toString()
	{
		return _network.getNameForKeyString(this.getName());
	}
    
    /**
     * Walks the subtree depth-first, skipping null slots; the base class adds no work of its own
     * at each level.
     */
    public void setupForSerialization()
    {
        
        if (_elemVector == null)
            return;
        
        for (int i=0; i < _elemVector.size(); i++)
        {
            Element elem = (Element) _elemVector.get(i);
            if (elem != null)
                elem.setupForSerialization();
        }       
    }


	/**
	 * Returns the name.
	 * @return String
	 */
	public String getDisplayName()
	{
		// A name that is a network key string is returned unchanged; otherwise a child is prefixed
		// with its top ancestor's display name, not its direct parent's. For tree A > B > C, C
		// shows as "A-C", whereas getFullName gives "A-B-C".
		String name = getName();
		if (_network.isKeyString(name))
			return name;
		else if (_parentElement != null)
		   return getTopParent().getDisplayName() + "-" + getName();
		else
		   return getName();
	}

	/**
	 * Joins every ancestor name from the root down with "-".
	 */
	public String getFullName()
	{
		if (_parentElement != null)
		   return _parentElement.getFullName() + "-" + getName();
		else
		   return getName();
	}
	
	public String getTopParentName()
	{
		if (_parentElement != null)
		   return _parentElement.getTopParentName();
		else
		   return getName();
	}

	public int getChildElementCount()
	{
		return _elemVector.size();
	}

	public Enumeration children()
	{
		return _elemVector.elements();
	}

	/**
	 * Node vectors are copied shallowly, so the copy shares the same ResNode objects, while
	 * children are cloned recursively and re-parented to the copy. Null child slots are dropped,
	 * so a child's index in the copy can be lower than in the source.
	 */
	public synchronized Object clone()
	{
		try
		{
         Element re = (Element) super.clone();
			   // NamedType clone
         re._nodeVector = (Vector)_nodeVector.clone();
         re._nodeDirVector = (Vector) _nodeDirVector.clone();
         re._elemVector = new Vector();
         for (int i=0; i < _elemVector.size(); i++)
         {
        	 Element elem = (Element) _elemVector.elementAt(i);
        	 if (elem != null)
        	 {
        		Element ec = (Element) elem.clone();
            	ec.setParentElement(re);
            	re._elemVector.addElement(ec);
        	 }
         }
				 // clone obs data vector if it exists
				 if (_obsDataVector != null)
					 re._obsDataVector = (Vector) _obsDataVector.clone();

         return re;
		}
		catch(CloneNotSupportedException e)
		{}
		// Reached only when cloning is refused.
		return null;
	}

	/**
	 * Copies from the argument into this element, including its network and parent pointer.
	 * Children are deep-cloned and re-parented to this element, a null observed-data vector stays
	 * null, and the element is then marked modified.
	 */
	public void copyInto(Element re)
	{
	   // copy values from elem into this object
		   // Name type
		   _name = re._name;
		   _description = re._description;
		   // Integer index
		   _index = re._index;
				 // Status type
         setValid(re.isValid());
				 // Element type
         _network = re._network;
         _parentElement = re._parentElement;
				 _active = re._active;
         _nodeVector = (Vector)re._nodeVector.clone();
         _nodeDirVector = (Vector) re._nodeDirVector.clone();
         _elemVector = new Vector();
         for (int i=0; i < re._elemVector.size(); i++)
         {
        	 Element elem = (Element) re._elemVector.elementAt(i);
        	 if (elem != null)
        	 {
        		Element ec = (Element) elem.clone();
        		ec.setParentElement(this);
            	_elemVector.addElement(ec);
        	 }
         }
         
         // copy observed data vector if it exists
         
         if (re._obsDataVector != null)
        	 _obsDataVector = (Vector) re._obsDataVector.clone();
         else
        	 _obsDataVector = null;

		 setModified(true);
	}


	/**
	 * True only when this exact instance appears in the network's list of elements downstream of
	 * the argument; a null argument, a missing network or an empty list all give false.
	 */
	public boolean downStreamFrom(Element element)
	{
		if (element == null)
			return false;
		if (_network == null)
			return false;

		Vector downstreamVec = _network.getDownstreamElements(element);
		if ((downstreamVec != null) && (downstreamVec.size() != 0))
		{
			for (int i=0; i<downstreamVec.size(); i++)
			{
				Element elem = (Element) downstreamVec.elementAt(i);
				if (elem == this)
				   return true;
			}
			return false;
		}
		else
		  return false;
	}

	/**
	 * Restores back pointers through the whole subtree; each child is cast and dereferenced
	 * directly, so every slot must hold an element.
	 */
	public void resetParentElement()
	{
		Element child;
		Enumeration e = _elemVector.elements();
		while (e.hasMoreElements())
		{
			child = (Element) e.nextElement();
			child.setParentElement(this);
			child.resetParentElement();
		}
	}

	public boolean isActive()
	{
		return _active;
	}

	public void setActive(boolean active)
	{
		setActive(active, false);
	}

	public void setActive(boolean active, boolean recurse)
	{
		_active = active;
	}

	/**
	 * Returns the key string for the given object.
	 * @return String
	 */
	public String getKeyStringForObject(Object obj)
	{
	   return _network.getKeyStringForObject(obj);
	}

	/**
	 * Returns the object for the given key string.
	 * @return Object
	 */
	public Object getObjectForKeyString(String keystr)
	{
	   return _network.getObjectForKeyString(keystr);
	}
	
	/**
	 * Follows parent pointers until it reaches an element with no parent.
	 */
	public Element getTopParent()
	{
		if (_parentElement != null)
		   return _parentElement.getTopParent();
		else
		   return this;
	}

	public Element getParent()
	{
		return _parentElement;
	}

	public void setParentElement(Element e)
	{
	   _parentElement = e;
	}

	/**
	 * Appends without checking for duplicates and without detaching the child from any earlier
	 * parent.
	 */
	public void addChildElement(Element child)
	{
		if (child == null)
			return;

	   _elemVector.addElement(child);
	   child.setParentElement(this);
	}
	
	/**
	 * Grows the vector with null slots when needed, then overwrites the slot. For example, with
	 * size 2 and idx 4, setSize(5) leaves slots 2 and 3 null; this is why the tree walks skip null
	 * entries.
	 */
	public void addChildElementAt(Element child, int idx)
	{
		if (child == null)
			return;
		if (_elemVector.size() <= idx)
			_elemVector.setSize(idx + 1);

	   _elemVector.setElementAt(child, idx);
	   child.setParentElement(this);
	}
	
	/**
	 * Clears the parent pointer only if the child is present; removeElement drops its first
	 * occurrence.
	 */
	public void removeChild(Element child)
	{
		if (_elemVector.contains(child))
		{
			child.setParentElement(null);
			_elemVector.removeElement(child);
		}
	}

	public void removeAllChildElements()
	{
		Element child;
		Enumeration e = _elemVector.elements();
		while (e.hasMoreElements())
		{
			child = (Element) e.nextElement();
			child.setParentElement(null);
		}
	   _elemVector.removeAllElements();
	}
	
	/**
	 * Every non-null child is re-parented, including inactive ones, but only active children are
	 * initialized, depth-first. The loop stops at the first child that returns false.
	 */
	public boolean initialize()
	{
	   Element elem;
	   for (int i=0; i < _elemVector.size(); i++)
	   {
		  elem = (Element)_elemVector.elementAt(i);
		  
	      if (elem != null)
	      {
				// In case something has happened to change the parent
				elem.setParentElement(this);
				if (elem.isActive() && !elem.initialize())
			    return false;
	      }
	   }
	   return true;
	}

	public ResNetwork getNetwork()
	{
	   return _network;
	}

	public Vector getElementVector()
	{
	   return(_elemVector);
	}

	/**
	 * Collects matching descendants in pre-order into vec, creating it when null; this element
	 * itself is never tested.
	 */
	public Vector getElementsByClass(Class eclass, Vector vec)
	{
	   if (vec == null)
	   	vec = new Vector();

	   Element e = null;
		 Element echild = null;
	   int imax = _elemVector.size();
	   for (int i=0; i<imax; i++)
	   {
			e = (Element)_elemVector.elementAt(i);
			if (e != null)
			{
				if (eclass.isInstance(e))
					vec.add(e);
				vec = e.getElementsByClass(eclass, vec);
			}
	   }
		return vec;
	}

	/**
	 * Pre-order search of descendants that returns the first name match; this element's own name
	 * is not compared.
	 */
	public Element getElementByName(String name)
	{
	   Element e = null;
		 Element echild = null;
	   for (int i=0; i<_elemVector.size(); i++)
	   {
			e = (Element)_elemVector.elementAt(i);
			if (e != null)
			{
				if (e.getName().equals(name))
				  return e;
				else
				{
					echild = e.getElementByName(name);
					if (echild != null)
						return echild;
				}
			}
	   }

	   return null;
	}

	/**
	 * Same pre-order search as getElementByName, but it matches on the inherited index.
	 */
	public Element getElement(int idx)
	{
	   Element e = null;
		 Element echild = null;
	   for (int i=0; i<_elemVector.size(); i++)
	   {
			e = (Element)_elemVector.elementAt(i);
			if (e != null)
			{
				if (e.getIndex() == idx)
				  return e;
				else
				{
					echild = e.getElement(idx);
					if (echild != null)
						return echild;
				}
			}
	   }

	   return null;
	}

	/**
	 * Children are disposed last-to-first before the vector is emptied.
	 */
	public void dispose()
	{
		// dispose child elements
		int imax = _elemVector.size();
		for (int i=1; i<=imax; i++)
		{
			Element e = (Element) _elemVector.elementAt(imax-i);
			if (e != null)
				e.dispose();
		}
		_elemVector.removeAllElements();

		// detach nodes and dispose outflow nodes
		imax = _nodeVector.size();
		// Nodes are walked backwards. Each node is detached from this element, and OUTFLOW nodes
		// are disposed as well, because addNode made this element their upstream owner; inflow
		// nodes survive.
		for (int i=1; i<=imax; i++)
		{
			ResNode n = (ResNode) _nodeVector.elementAt(imax-i);
			if (n != null)
				n.removeElement(this);

			// Reads the direction at the same index, relying on the two vectors staying aligned.
			Integer idir = (Integer) _nodeDirVector.elementAt(imax-i);
			if ((idir.intValue() ==OUTFLOW) && (n != null))
				n.dispose();
		}
		_nodeVector.removeAllElements();
		_nodeDirVector.removeAllElements();
	}

	/**
	 * Walks backwards so that remove(i) cannot shift entries not yet visited. Null or disposed
	 * nodes are removed together with their direction code, and children are cleaned before their
	 * isDisposed check.
	 */
	public void cleanVectors()
	{
		// clean nodevector and nodedirvector
		int imax = _nodeVector.size();
		for (int i=imax-1; i>=0; i--)
		{
			ResNode n = (ResNode) _nodeVector.elementAt(i);
			if (n == null || n.isDisposed())
			{
				System.out.println("Clean Element: remove node "+(n == null ? null : n.getName()));
				_nodeVector.remove(i);
				_nodeDirVector.remove(i);
			}
		}
		imax = _elemVector.size();
		for (int i=imax-1; i>=0; i--)
		{
			Element e = (Element) _elemVector.elementAt(i);
			if (e == null)
				continue;
			e.cleanVectors();
			if (e.isDisposed())
			{
			 System.out.println("Clean Element: remove element "+e.getFullName());
			 _elemVector.remove(i);
			}
		}


	}

	/**
	 * An element counts as disposed when it holds no non-null node, so a newly built element with
	 * no nodes also reports true.
	 */
	public boolean isDisposed()
	{
		if (_nodeVector.isEmpty())
			return true;

		int imax = _nodeVector.size();
		for (int i=imax-1; i>=0; i--)
		{
			Object n = _nodeVector.elementAt(i);
			if (n != null)
				return false;
		}
		return true;
	}

	public Vector getNodeVector()
	{
	   return(_nodeVector);
	}

	public Vector getNodeDirVector()
	{
	   return(_nodeDirVector);
	}

	/**
	 * Returns the first OUTFLOW node in insertion order, or null if there is none.
	 */
	public ResNode getDownstreamNode()
	{
		for (int i=0; i<_nodeVector.size(); i++)
		{
			ResNode node = (ResNode) _nodeVector.elementAt(i);
			Integer ndir = (Integer) _nodeDirVector.elementAt(i);
			if (ndir.intValue() == OUTFLOW)
				return node;
		}
		return null;
	}

	public Vector getDownstreamNodes(Vector vec)
	{
		if (vec == null)
			vec = new Vector();

		for (int i=0; i<_nodeVector.size(); i++)
		{
			ResNode node = (ResNode) _nodeVector.elementAt(i);
			Integer ndir = (Integer) _nodeDirVector.elementAt(i);
			if (ndir.intValue() == OUTFLOW)
				vec.add(node);
		}
		return vec;
	}

	/**
	 * Appends INFLOW nodes to vec, creating it when null, and returns the same vector.
	 */
	public Vector getUpstreamNodes(Vector vec)
	{
		if (vec == null)
			vec = new Vector();

		for (int i=0; i<_nodeVector.size(); i++)
		{
			ResNode node = (ResNode) _nodeVector.elementAt(i);
			Integer ndir = (Integer) _nodeDirVector.elementAt(i);
			if (ndir.intValue() == INFLOW)
				vec.add(node);
		}
		return vec;	
	}
   
	/**
	 * Duplicates are ignored. An OUTFLOW node is renamed to this element's key string and gets
	 * this element as its upstream element; any other direction makes this element the node's
	 * downstream element.
	 */
	public void addNode(ResNode node, int idir, boolean makeTS)
	{
      if(_nodeVector.contains(node))
        return;

    	_nodeVector.addElement(node);
    	_nodeDirVector.addElement(new Integer(idir));

	    if (idir == OUTFLOW)
		  node.setName(_network.getKeyStringForObject(this));

        if (idir == OUTFLOW)
           node.setUpstreamElement(this);
        else
           node.setDownstreamElement(this);

	}
	
	/**
	 * Same as the three-argument form, but a null node is also ignored.
	 */
	public void addNode(ResNode node, int idir)
	{
		if(node == null || _nodeVector.contains(node))
           return;
           
       _nodeVector.addElement(node);
       _nodeDirVector.addElement(new Integer(idir));
       
       if (idir == OUTFLOW)
      		node.setName(_network.getKeyStringForObject(this));
      		
      	if (idir == OUTFLOW)
      		node.setUpstreamElement(this);
      	else
      		node.setDownstreamElement(this);
      	
      	return;
	}

	/**
	 * Removes the first identical entry and its direction at the same index, then asks the node to
	 * drop this element even when it was not found.
	 */
	public void removeNode(ResNode node)
	{
		for (int i=0; i<_nodeVector.size(); i++)
		{
			ResNode n = (ResNode) _nodeVector.elementAt(i);
			if (n == node)
			{
				_nodeVector.removeElementAt(i);
				_nodeDirVector.removeElementAt(i);
				break;
			}
		}
		node.removeElement(this);
	}

	/**
	 * Uses the first node in insertion order; null when there are no nodes.
	 */
	public WorldPt getReferencePt()
	{
		// by default return the location of the first node
		if (_nodeVector.size() > 0)
		{
			ResNode node = (ResNode) _nodeVector.elementAt(0);
			return node.getLocation();
		}
		return null;
	}
	
	/**
	 * Treats the name as a ";"-separated path through direct children. For "A;B", it finds the
	 * child named exactly "A" and then asks it for "B". It returns null as soon as any segment has
	 * no match.
	 */
	public Element findElement(String name)
	{
		Element elem;
		String elemName = name;
		int idx = name.indexOf(";");
		if (idx >= 0)
			elemName = name.substring(0, idx);
		for (int i=0; i<_elemVector.size(); i++)
		{
			elem = (Element) _elemVector.elementAt(i);
			if (elem != null 
				&& elemName.compareTo(elem.getName()) == 0)
			{
				if (idx < 0)
					return elem;
				else
					return elem.findElement(name.substring(idx + 1));					
			}
	   }

		return null;
	}

	public int getNodeCount()
	{
	   return _nodeVector.size();
    }

	public ResNode getNode(int idx)
	{
		if ((idx >= 0) && (idx < _nodeVector.size()))
			return (ResNode) _nodeVector.elementAt(idx);
		else
			return null;
	}

	/**
	 * Returns -1 for an out-of-range index, a value that matches neither OUTFLOW nor INFLOW.
	 */
	public int getNodeDir(int idx)
	{
		if ((idx >= 0) && (idx < _nodeDirVector.size()))
		{
			Integer ndir = (Integer) _nodeDirVector.elementAt(idx);
			return ndir.intValue();
		}
		else
			return -1;
}

	/**
	 * Runs before the name changes. Each child or node whose name contains the current name has
	 * everything up to and including that first occurrence replaced by the new name. Renaming
	 * "Res1" to "Res2" turns child "Res1-Gate" into "Res2-Gate"; a child's setName then repeats
	 * this in its own subtree.
	 */
	public void setName(String name)
	{
		String curname = getName();
		if (_elemVector != null)
		{
			for (int i=0; i<_elemVector.size(); i++)
			{
				Element e = (Element) _elemVector.elementAt(i);
				if (e != null)
				{
		            String elemname = e.getName();
					int idx = elemname.indexOf(curname);
					if (idx >= 0)
					{
						String newname = name +
						    elemname.substring(idx + curname.length());
						e.setName(newname);
					}
				}
		   }
		}

		if (_nodeVector != null)
		{
			for (int i=0; i<_nodeVector.size(); i++)
			{
				ResNode n = (ResNode) _nodeVector.elementAt(i);
				if (n != null)
				{
		            String nodename = n.getName();
					int idx = nodename.indexOf(curname);
					if (idx >= 0)
					{
						String newname = name +
						    nodename.substring(idx + curname.length());
						n.setName(newname);
					}
				}
		   }
		}
		super.setName(name);
	}

	/**
	 * The base class returns the list unchanged.
	 */
	public Vector getModelVariables(Vector variableList)
	{
		return variableList;
	}

	public Vector getDefaultModelVariables()
	{
		return new Vector(0);
	}
    
    public Vector getPlotTypes()
    {
       return null; 
    }
    
    // return an reader for a plot type whose name equals the passed parameter;
    // just open the file and pass it to the caller, he will close it
    public BufferedReader getPlotTypeFile(String name)
    {
        // Adds the ".plotType" suffix when missing and resolves it under the element's plot type
        // directory. It opens a plain file when the resource URL maps to an existing one,
        // otherwise the resource stream; the caller closes the reader. Returns null when nothing
        // is found.
        String origName = name;
        if (!name.endsWith(".plotType"))
            name = origName.concat(".plotType"); 

        String   path = getPlotTypeDirectory();
		String   plotTypeName  = path.concat("/").concat(name);        
		URL      url  = this.getClass().getClassLoader().getResource(plotTypeName);
		if (url == null)
		{
		    System.out.println("getPlotTypeName: failed to find URL for " + plotTypeName);
		    return null;
		}
			
        // A resource inside a jar yields a URL path that is not an existing file, so that case
        // falls through to getResourceAsStream.
        File     f    = new File(url.getFile());
        try
        {
            if (f.exists())
                return new BufferedReader(new FileReader(f));
            else
            {
                InputStream is = this.getClass().getClassLoader().getResourceAsStream(plotTypeName);
                if (is != null)
                    return new BufferedReader(new InputStreamReader(is));
            }
        }
        catch (FileNotFoundException fne)
        {
            System.out.println("getPlotTypeName: file not found " + fne);
        }
        System.out.println("getPlotTypeName: failed to find file for " + url.getFile());
        return null;   
    }
    
    /**
     * The last segment comes from getElementType, so an element that is none of the four known
     * types gets a directory ending in "/".
     */
    public String getPlotTypeDirectory()
    {
        return "hec/resprm/client/plottypes/" + getElementType();        
    }
    
    /**
     * Reads names from resprm.jar when the directory resource is missing or its URL points inside
     * that jar; otherwise lists the directory.
     */
    public Vector getPlotTypeNames()
    {
        Vector v    = null;
        String path = getPlotTypeDirectory();
                
        URL url  = this.getClass().getClassLoader().getResource(path);
		if (url == null || url.getFile().indexOf(PLOT_TYPES_JAR + "!/" + path) > 0)
			v = getPlotTypeNamesFromJar(path);
		else
		{
			v = new Vector();
	        File f   = new File(url.getFile());
	        
	        if (f.exists() && f.isDirectory())
	        { // if you are running from a class file directory, you get a chance
	            String   list[] = f.list();
	            if (list != null)
	            {
	                v.ensureCapacity(list.length);
					for (int i = 0; i < list.length; i++)
					{
					   String name = list[i];
					   if (name.endsWith(".plotType"))
						   name = list[i].substring(0, name.indexOf(".plotType"));
					   else
						   name = list[i];

					   v.add(name);
					}
	            }
	        }
		}
        
        // Sorts the names and moves "default" to the front, so ["stage","default","flow"] becomes
        // ["default","flow","stage"]. An empty vector is logged and returned, never null.
        if (v.size() > 0)
        {
            Collections.sort(v); // get the plotTypes alphabetical
            
            if (v.remove("default"))
                v.add(0, "default"); // plot type default goes first in GUI
            
            return v;
        }
        else  
        { // nothing found
            System.out.println(getElementType() + ".getPlotTypeNames: Failed to find file " +
                                                                    (url == null ? path : url.getFile()));
            return v;    
        }   
    }
    
	/**
	 * Gets all of the plot type names by looking at the jar file on the class path
	 * @param path The path to the plot type files within the jar file
	 * @return Vector
	 */
	private Vector getPlotTypeNamesFromJar(String path)
	{
		// Takes the first java.class.path entry containing the jar name, opens it and keeps every
		// non-directory entry under path. For ".plotType" entries it keeps only the last path
		// segment without the suffix.
		Vector v = new Vector();
        String classPath = System.getProperty("java.class.path");
        if (classPath == null)
		{
			System.out.println("getPlotTypeNamesFromJar: got null classpath");
			return v;
		}
        StringTokenizer tokenizer = new StringTokenizer(classPath, File.pathSeparator);
		String token = null;
		boolean found = false;
		while (tokenizer.hasMoreTokens())
		{
			token = tokenizer.nextToken();
			if (token.indexOf(PLOT_TYPES_JAR) > -1)
			 {
				found = true;
				break;
			}
		}
			
		if (!found)
		{
			System.out.println("getPlotTypeNamesFromJar: failed to find Images.jar in " + classPath);
			return v;
        }

        try
        {
            // The jar is closed in finally; an IOException returns the names gathered up to that
            // point.
            JarFile rssJar = new JarFile(token);
            try
            {
            // get the entries
            Enumeration e = rssJar.entries();
            v.ensureCapacity(rssJar.size());
            while (e.hasMoreElements())
            { // look for resources in plot type dir
                ZipEntry entry = (ZipEntry) e.nextElement();
                if (entry.getName().startsWith(path) && !entry.isDirectory())
                { // get the file name
                    String name = entry.getName();
                    int    idx  = name.lastIndexOf("/");
                    if (idx == -1)
                        idx = 0;
                    else
                        ++idx;
                    if (name.endsWith(".plotType"))
                    { // save the name w/o the .plotType
                        name = name.substring(idx, name.indexOf(".plotType"));
                    }
                        
                    v.add(name);
                }
            }
            }
            finally
            {
                rssJar.close();
            }
        }
        catch (IOException ioe)
        {
            System.out.println("getPlotTypeNamesFromJar: error reading jarfile " + 
                                			token + " error " + ioe);
            return v;
        }      
            
        v.trimToSize();
        return v; 
	}    
    
    /**
     * The instanceof checks run in this order; any other class gives "".
     */
    public String getElementType()
    {
        if (this instanceof ReservoirElement)
            return "reservoir";
        else if (this instanceof ReachElement)
            return "reach";
        else if (this instanceof JunctionElement)
            return "junction";
        else if (this instanceof DiversionElement)
            return "diversion";
        else 
            return "";    
    }
	
    /**
     * Returns the same IDs as getObjectTypeId, except 16, which no branch here produces.
     */
    public int getElementTypeId()
    {
        if (this instanceof ReservoirElement)
            return RESERVIOR_ELEMENT_ID;
        else if (this instanceof ReachElement)
            return REACH_ELEMENT_ID;
        else if (this instanceof JunctionElement)
            return JUNCTION_ELEMENT_ID;
        else if (this instanceof DiversionElement)
            return DIVERSION_ELEMENT_ID;
       else
            return 0;    
    }

	public Vector getTSRecords(ModelVariable modelVariable, Vector vec)
	{
	   return vec;
	}
		
	/**
	 * Delegates to the two-argument form and does not pass runs on.
	 */
	public Vector getTSRecords(ModelVariable modelVariable, Vector vec, Vector runs)	
	{
		return getTSRecords(modelVariable, vec);
	}

	/**
	 * Only forwards the call to non-null children; the base class holds no proxy list of its own.
	 */
	public void clearTSProxyList()
	{
		Element elem;
		for (int j=0; j<_elemVector.size(); j++)
		{
			elem = (Element)_elemVector.elementAt(j);
			if (elem != null)
				elem.clearTSProxyList();
		}
	}

	public void updateTSProxyList()
	{
		Element elem;
		for (int j=0; j<_elemVector.size(); j++)
		{
			elem = (Element)_elemVector.elementAt(j);
			if (elem != null)
				elem.updateTSProxyList();
		}	
	}

	/**
	 * Fills vec in place; an inactive child is skipped together with its whole subtree.
	 */
	public Vector getActiveTSProxies(Vector vec, int iotype)
	{
		if (vec == null)
		   vec = new Vector();

		Element elem;
		for (int j=0; j<_elemVector.size(); j++)
		{
			elem = (Element)_elemVector.elementAt(j);
			if (elem != null && elem.isActive())
			   elem.getActiveTSProxies(vec, iotype);
		}

		return vec;
	}

	/**
	 * Marks the element modified even when clearing. It stores a shallow copy, so later changes to
	 * the caller's vector itself are not seen here.
	 */
	public void setObsDataVector(Vector obsDataList)
	{
		setModified(true);

		if (obsDataList == null)
		{
			_obsDataVector = null;
			return;
		}
		_obsDataVector = (Vector) obsDataList.clone();
	}

	public Vector getObsDataVector()
	{
		return _obsDataVector;
	}

	/**
	 * Concatenates the children's results in child order; the base class contributes no records of
	 * its own.
	 */
	public Vector getComputedTSRecordProxies()
	{
		Vector v = new Vector();
		if (_elemVector.size() <= 0)
			return v;

		for (int i=0; i<_elemVector.size(); i++)
		{
			Element child = (Element) _elemVector.elementAt(i);
			if (child != null)
			{
				Vector cv = child.getComputedTSRecordProxies();
				for (int j=0; j<cv.size(); j++)
					v.addElement(cv.elementAt(j));
			}
		}

		return v;
	}
    
    /**
     *   getFieldObject  Returns the value of the given field of this object using
     *      Java Reflection.  If the field is not accessible, NamedType's
     *      implementation of getFieldObject is used.
     *
     *  @param fld  the field to read.
     * @return the object held in this field
     */
    public Object getFieldObject(Field fld)
    {    	
    	// Reads the field by reflection and falls back to NamedType's version when access is
    	// denied.
    	try
    	{
    		Object obj = fld.get(this);
    		return obj;
    	}
    	catch (IllegalAccessException e)
    	{
    		return super.getFieldObject(fld);
    	}
    	
    }
    /**
     *   setFieldObject  Sets the given object into the given field of this object using
     *      Java Reflection.  If the field is not accessible or the object does not fit,
     *      NamedType's implementation of setFieldObject is used.
     *
     *  @param fld  the field to set.
     *  @param fobj  object to set into the field
     *
     * @return true if the object was set into a field
     */
    public boolean setFieldObject(Field fld, Object fobj)
    {    	
    	// Both denied access and a value of the wrong type for the field fall back to NamedType's
    	// setter.
    	try
    	{
    		fld.set(this, fobj);
    		return true;
    	}
    	catch (IllegalAccessException e)
    	{
    		return super.setFieldObject(fld, fobj);
    	}
    	catch (IllegalArgumentException e)
    	{
    		return super.setFieldObject(fld, fobj);
    	}
    	
    }

	}

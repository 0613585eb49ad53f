package com.ixnebex.animation.map;

import com.ixnebex.event.ModifiableListener;
import com.ixnebex.model.Manager;
import com.ixnebex.model.NameColorPair;
import com.ixnebex.model.NamedTypeListManager;
import com.ixnebex.model.Project;
import com.ixnebex.util.XMLUtilities;

import hec.lang.NamedType;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

import rma.lang.Modifiable;
import rma.swing.RmaColor;

/**
 * Contains information about how an item should be displayed
 */
public class ItemDisplayProperties extends AbstractDisplayProperties
		implements ModifiableListener
{
	public static final String ITEM_DISPLAY_PROP_NODE = "ItemDisplayNode";
	private static final String OBJ_CLASS_ATTR = "ObjClass";
	private static final String COLOR_LIST_NODE = "ColorList";
	private static final String NAME_COLOR_NODE = "NameColorPair";
	private static final String COLOR_ATTR = "Color";
	/**
	 * Keyed by item name, so a later pair with the same name replaces the earlier one.
	 */
	protected Map _colorMap = new HashMap();

	protected String _objClass;

	/** Builds empty properties; the data is filled in by loadData */
	public ItemDisplayProperties()
	{
	}

	/**
	 * Creates the items list for this object class
	 *
	 * @param objClass the hierarchy object class of the items
	 */
	public ItemDisplayProperties(String objClass)
	{
		_objClass = objClass;
		// fillList needs _objClass set first, since it looks up the project's manager list for
		// that class.
		fillList();
	}

	/**
	 * Gets all the colors in the glyph as a list
	 *
	 * @return a list of all the colors in the glyph
	 */
	public List getColorList()
	{
		// Order follows the HashMap, so the color order is not stable between runs or edits.
		Set entrySet = _colorMap.entrySet();
		List colorList = new ArrayList();
		Iterator iter = entrySet.iterator();
		while (iter.hasNext())
		{
			Map.Entry entry = (Map.Entry) iter.next();
			colorList.add(entry.getValue());
		}
		return Collections.unmodifiableList(colorList);
	}

	/**
	 * Returns the hierarchy object class that the glyph belongs to
	 * @return the hierarchy object class the glyph belongs to
	 */
	public String getObjectClass()
	{
		return _objClass;
	}

	/**
	 * Fills the list with the NamedType list
	 */
	protected void fillList()
	{
		Project proj = Project.getCurrentProject();
		List l = proj.getManagerListForType(_objClass);
		// With no manager for the class the color map is left as it is, including any pairs loaded
		// from disk.
		if (l.size() == 0)
		{
			return;
		}
		Manager mgr = (Manager) l.get(0);
		if (mgr instanceof NamedTypeListManager)
		{
			// Removing first keeps this object from being registered twice when fillList runs
			// again.
			mgr.removeModifiableListener(this);
			mgr.addModifiableListener(this);
			NamedTypeListManager ntMgr = (NamedTypeListManager) mgr;
			fillList(ntMgr);
		}
	}

	/**
	 * Will fill the named type list with all the items in this manager
	 *
	 * @param ntMgr the manager to load items from
	 */
	protected synchronized void fillList(NamedTypeListManager ntMgr)
	{
		List objList = ntMgr.getObjectList();
		// First drops pairs whose names no longer match an object in the manager, then adds pairs
		// for new objects, so existing colors are kept.
		Iterator iter = _colorMap.entrySet().iterator();
		int size = objList.size();
		while (iter.hasNext())
		{
			NameColorPair ncp = (NameColorPair) ((Map.Entry)iter.next()).getValue();
			String name = ncp.getName();
			boolean found = false;
			for (int i = 0; i < size; i++)
			{
				NamedType nt = (NamedType) objList.get(i);
				if (name.equals(nt.getName()))
				{
					found = true;
				}
			}
			if (!found)
			{
				iter.remove();
			}
		}

		for (int i = 0; i < objList.size(); i++)
		{
			NamedType nt = (NamedType) objList.get(i);
			String name = nt.getName();
			if (_colorMap.get(name) == null)
			{
				// New items get a color picked by their list position, not by how many colors are
				// already in use.
				NameColorPair ncp = new NameColorPair(name, getColor(i));
				addNameColorPair(ncp);
			}
		}
	}

	/**
	 * Gets the color for a name
	 *
	 * @param obj the name of the object to get the color for
	 * @return null if the name does not exist, or the color
	 */
	public Color getColor(Object obj)
	{
		NameColorPair ncp = (NameColorPair) _colorMap.get(obj);
		if (ncp == null)
		{
			return null;
		}
		return ncp.getColor();
	}

	/**
	 * Returns the index of the name, or -1 if not found
	 *
	 * @param colorList the list of NameColorPairs
	 * @param name the name to get an index for
	 * @return the index of the name, or -1 if not found
	 */
	private int indexOf(List colorList, String name)
	{
		for (int i = 0; i < colorList.size(); i++)
		{
			NameColorPair ncp = (NameColorPair) colorList.get(i);
			if (ncp != null && ncp.getName().equals(name))
			{
				return i;
			}
		}
		return -1;
	}

	/**
	 * Gets the color for an index
	 *
	 * @param num the index of the item to get a color for
	 * @return the color index associated with <code>num</code>
	 */
	protected Color getColor(int num)
	{
		List colors = RmaColor.getColorList();
		if (num >= colors.size())
		{
			// Wraps around the palette; with 10 colors, item 13 gets color 3. Items more than a
			// palette apart share a color.
			num = num % colors.size();
		}
		return (Color) colors.get(num);
	}

	/**
	 * Gets all the name color pairs in this glyph
	 *
	 * @return an array of all name color pairs
	 */
	public NameColorPair[] getNameColorPairs()
	{
		List colorList = getColorList();
		NameColorPair[] colorPairs;
		if (colorList != null)
		{
			colorPairs = new NameColorPair[colorList.size()];
		}
		else
		{
			colorPairs = new NameColorPair[0];
			return colorPairs;
		}
		colorList.toArray(colorPairs);
		return colorPairs;
	}

	/**
	 * The modified state has changed on the manager list
	 *
	 * @param obj the object whose modified state changed
	 * @param modified the new state of the object
	 */
	public void modifiedStateChanged(Modifiable obj, boolean modified)
	{
		// Only a change to the modified state reported as true triggers a refresh, and only from a
		// NamedTypeListManager.
		if (modified && (obj instanceof NamedTypeListManager))
		{
			fillList((NamedTypeListManager) obj);
		}
	}

	/**
	 * returns the display name for this item
	 * @return the display name for this item
	 */
	public String toString()
	{
		return getDisplayName();
	}

	/**
	 * The node name used for saving and loading the namecolor pairs
	 */
	protected String getNodeName()
	{
		return ITEM_DISPLAY_PROP_NODE;
	}

	/**
	 * Saves the information to child node of the passed in element
	 *
	 * @param parent to save all the information to
	 * @return true if the information was saved
	 */
	public boolean saveData(Element parent)
	{
		Element elem = new Element(getNodeName());
		parent.addContent(elem);
		// A null _objClass, as in a default-constructed item that was never loaded, is passed
		// straight to setAttribute.
		elem.setAttribute(OBJ_CLASS_ATTR, _objClass);
		elem.setAttribute(INDEX_ATTR, String.valueOf(getIndex()));
		String name = getDisplayName();
		if (name != null)
		{
			elem.setAttribute(DISPLAY_NAME_ATTR, name);
		}

		Element listElem = new Element(COLOR_LIST_NODE);
		elem.addContent(listElem);
		Set entrySet = _colorMap.entrySet();
		Iterator iter = entrySet.iterator();
		while (iter.hasNext())
		{
			Element child = new Element(NAME_COLOR_NODE);
			listElem.addContent(child);
			NameColorPair ncp = (NameColorPair) ((Map.Entry)iter.next()).getValue();
			child.setAttribute(NAME_ATTR, ncp.getName());
			child.setAttribute(COLOR_ATTR, RmaColor.color2String(ncp.getColor(), true));
		}
		return true;
	}

	/**
	 * Loads the node information into the class
	 *
	 * @param elem element that contains the node information
	 * @return true if the node information was able to be loaded, false otherwise
	 */
	public boolean loadData(Element elem)
	{
		if (elem == null)
		{
			return false;
		}

		if (getNodeName().equals(elem.getName()) == false)
		{
			return false;
		}

		_objClass = elem.getAttributeValue(OBJ_CLASS_ATTR);
		// A missing or unreadable index is stored as -1.
		setIndex(XMLUtilities.getAttributeValueAsInt(elem, INDEX_ATTR, -1));
		String name = elem.getAttributeValue(DISPLAY_NAME_ATTR);
		setDisplayName(name);

		Element listElem = elem.getChild(COLOR_LIST_NODE);
		// An item with no color list still loads successfully, with an empty or unchanged map.
		if (listElem == null)
		{
			return true;
		}
		List nodeList = listElem.getChildren();
		for (int i = 0; i < nodeList.size(); i++)
		{
			Element child = (Element) nodeList.get(i);
			name = child.getAttributeValue(NAME_ATTR);
			// Colors are written with color2String and read back with parseColorString, so the two
			// formats must stay matched.
			Color color = RmaColor.parseColorString(child.getAttributeValue(COLOR_ATTR));
			NameColorPair ncp = new NameColorPair(name, color);
			addNameColorPair(ncp);
		}
		return true;
	}

	/**
	 * Adds the namecolor pair to the set of color pairs for this glyph
	 *
	 * @param ncp the name color pair to add to this glyph
	 */
	protected void addNameColorPair(NameColorPair ncp)
	{
		if (ncp == null)
		{
			return;
		}
		_colorMap.put(ncp.getName(), ncp);
	}
}

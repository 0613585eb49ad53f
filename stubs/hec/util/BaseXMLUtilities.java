/*
 * Stand-in for the absent hec.util.BaseXMLUtilities: static JDOM helpers that write and read a
 * NamedType's name and description, typed attributes, world points and rectangles, window bounds,
 * attribute maps and number or text arrays.
 */
package hec.util;

import hec.lang.NamedType;
import hec.map.WorldPt;
import hec.map.WorldRect;

import java.awt.Component;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;

public class BaseXMLUtilities
{
	public static final String NAME_ATTR = "Name";
	public static final String DESCRIPTION_NODE = "Description";
	public static final String ARRAY_NODE = "Array";

	protected BaseXMLUtilities()
	{
	}

	/** Writes the name as the "Name" attribute and the description as a "Description" child. */
	public static void saveNamedType(Element elem, NamedType nt)
	{
		String name = nt.getName();
		elem.setAttribute(NAME_ATTR, name == null ? "" : name);
		saveDescription(elem, nt);
	}

	/** Reads back what saveNamedType wrote; a missing name leaves the object's name as it is. */
	public static void loadNamedType(Element elem, NamedType nt)
	{
		String name = elem.getAttributeValue(NAME_ATTR);
		if (name != null)
		{
			nt.setName(name);
		}
		setDescription(elem, nt);
	}

	/** Adds a "Description" child holding the description, replacing one already there. */
	public static void saveDescription(Element parent, NamedType nt)
	{
		parent.removeChildren(DESCRIPTION_NODE);
		String desc = nt.getDescription();
		if (desc == null || desc.length() == 0)
		{
			return;
		}
		Element descElem = new Element(DESCRIPTION_NODE);
		descElem.setText(desc);
		parent.addContent(descElem);
	}

	/** Sets the description from the "Description" child of parent, if there is one. */
	public static void setDescription(Element parent, NamedType nt)
	{
		Element descElem = parent.getChild(DESCRIPTION_NODE);
		if (descElem != null)
		{
			nt.setDescription(descElem.getText());
		}
	}

	public static boolean getAttributeValueAsBoolean(Element elem, String name, boolean defaultValue)
	{
		String value = elem.getAttributeValue(name);
		if (value == null || value.trim().length() == 0)
		{
			return defaultValue;
		}
		return Boolean.valueOf(value.trim()).booleanValue();
	}

	public static int getAttributeValueAsInt(Element elem, String name, int defaultValue)
	{
		String value = elem.getAttributeValue(name);
		if (value == null)
		{
			return defaultValue;
		}
		try
		{
			return Integer.parseInt(value.trim());
		}
		catch (NumberFormatException e)
		{
			return defaultValue;
		}
	}

	public static double getAttributeValueAsDouble(Element elem, String name, double defaultValue)
	{
		String value = elem.getAttributeValue(name);
		if (value == null)
		{
			return defaultValue;
		}
		try
		{
			return Double.parseDouble(value.trim());
		}
		catch (NumberFormatException e)
		{
			return defaultValue;
		}
	}

	public static float getAttributeValueAsFloat(Element elem, String name, float defaultValue)
	{
		String value = elem.getAttributeValue(name);
		if (value == null)
		{
			return defaultValue;
		}
		try
		{
			return Float.parseFloat(value.trim());
		}
		catch (NumberFormatException e)
		{
			return defaultValue;
		}
	}

	public static void setAttributeValueAsDouble(Element elem, String name, double value)
	{
		elem.setAttribute(name, String.valueOf(value));
	}

	/** Writes the point as "Easting" and "Northing" attributes. */
	public static void saveWorldPt(Element elem, WorldPt pt)
	{
		setAttributeValueAsDouble(elem, "Easting", pt.e);
		setAttributeValueAsDouble(elem, "Northing", pt.n);
	}

	/** Reads what saveWorldPt wrote; the point is invalid when either attribute is missing. */
	public static WorldPt loadWorldPt(Element elem)
	{
		WorldPt pt = new WorldPt();
		if (elem.getAttributeValue("Easting") == null || elem.getAttributeValue("Northing") == null)
		{
			pt.setInvalid();
			return pt;
		}
		pt.init(getAttributeValueAsDouble(elem, "Easting", 0), getAttributeValueAsDouble(elem, "Northing", 0));
		return pt;
	}

	/** Writes the rectangle as a "WorldRect" child with West, North, East and South attributes. */
	public static void saveWorldRect(Element parent, WorldRect rect)
	{
		parent.removeChildren("WorldRect");
		Element rectElem = new Element("WorldRect");
		setAttributeValueAsDouble(rectElem, "West", rect.w);
		setAttributeValueAsDouble(rectElem, "North", rect.n);
		setAttributeValueAsDouble(rectElem, "East", rect.e);
		setAttributeValueAsDouble(rectElem, "South", rect.s);
		parent.addContent(rectElem);
	}

	/** Reads what saveWorldRect wrote; the rectangle is invalid when there is none. */
	public static WorldRect loadWorldRect(Element parent)
	{
		WorldRect rect = new WorldRect();
		Element rectElem = parent.getChild("WorldRect");
		if (rectElem == null)
		{
			rect.setInvalid();
			return rect;
		}
		rect.init(getAttributeValueAsDouble(rectElem, "West", 0), getAttributeValueAsDouble(rectElem, "North", 0),
				getAttributeValueAsDouble(rectElem, "East", 0), getAttributeValueAsDouble(rectElem, "South", 0));
		return rect;
	}

	/** Writes the window's location and size as X, Y, Width and Height attributes. */
	public static void saveWindowSizeAndLocation(Element elem, Component window)
	{
		elem.setAttribute("X", String.valueOf(window.getX()));
		elem.setAttribute("Y", String.valueOf(window.getY()));
		elem.setAttribute("Width", String.valueOf(window.getWidth()));
		elem.setAttribute("Height", String.valueOf(window.getHeight()));
	}

	/** Applies what saveWindowSizeAndLocation wrote; missing values leave the window as it is. */
	public static void setWindowSizeAndLocation(Element elem, Component window)
	{
		if (elem == null || window == null)
		{
			return;
		}
		int x = getAttributeValueAsInt(elem, "X", window.getX());
		int y = getAttributeValueAsInt(elem, "Y", window.getY());
		int w = getAttributeValueAsInt(elem, "Width", window.getWidth());
		int h = getAttributeValueAsInt(elem, "Height", window.getHeight());
		window.setLocation(x, y);
		if (w > 0 && h > 0)
		{
			window.setSize(w, h);
		}
	}

	/** Sets every entry of the map as an attribute of elem (key and value as text). */
	public static void addAttributes(Element elem, Map attributes)
	{
		if (attributes == null)
		{
			return;
		}
		Iterator it = attributes.entrySet().iterator();
		while (it.hasNext())
		{
			Map.Entry entry = (Map.Entry) it.next();
			if (entry.getKey() != null && entry.getValue() != null)
			{
				elem.setAttribute(entry.getKey().toString(), entry.getValue().toString());
			}
		}
	}

	/** Turns a JDOM attribute list into a name to value map, in document order. */
	public static Map attributeListToMap(List attributes)
	{
		Map map = new LinkedHashMap();
		if (attributes == null)
		{
			return map;
		}
		for (int i = 0; i < attributes.size(); i++)
		{
			Attribute attr = (Attribute) attributes.get(i);
			map.put(attr.getName(), attr.getValue());
		}
		return map;
	}

	/** Adds an "Array" child of type double holding the values, comma separated. */
	public static Element createArrayElements(Element parent, double[] values)
	{
		Element arrayElem = new Element(ARRAY_NODE);
		arrayElem.setAttribute("type", "double");
		arrayElem.setAttribute("length", String.valueOf(values.length));
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < values.length; i++)
		{
			if (i > 0)
			{
				sb.append(',');
			}
			sb.append(values[i]);
		}
		arrayElem.setText(sb.toString());
		parent.addContent(arrayElem);
		return arrayElem;
	}

	/** Adds an "Array" child of type String with one "Value" child per string. */
	public static Element createArrayElements(Element parent, String[] values)
	{
		Element arrayElem = new Element(ARRAY_NODE);
		arrayElem.setAttribute("type", "String");
		arrayElem.setAttribute("length", String.valueOf(values.length));
		for (int i = 0; i < values.length; i++)
		{
			Element valueElem = new Element("Value");
			valueElem.setText(values[i]);
			arrayElem.addContent(valueElem);
		}
		parent.addContent(arrayElem);
		return arrayElem;
	}

	/** Adds an "Array" child of type double2 holding one double array child per row. */
	public static Element createArrayElements(Element parent, double[][] values)
	{
		Element arrayElem = new Element(ARRAY_NODE);
		arrayElem.setAttribute("type", "double2");
		arrayElem.setAttribute("length", String.valueOf(values.length));
		for (int i = 0; i < values.length; i++)
		{
			createArrayElements(arrayElem, values[i]);
		}
		parent.addContent(arrayElem);
		return arrayElem;
	}

	/**
	 * Prints every array that createArrayElements wrote under the document's root. Returns false
	 * when the document has no root or an array can't be read.
	 */
	public static boolean displayArrays(Document doc)
	{
		if (doc == null || !doc.hasRootElement())
		{
			return false;
		}
		List children = doc.getRootElement().getChildren(ARRAY_NODE);
		for (int i = 0; i < children.size(); i++)
		{
			if (!displayArray((Element) children.get(i), ""))
			{
				return false;
			}
		}
		return true;
	}

	private static boolean displayArray(Element arrayElem, String indent)
	{
		String type = arrayElem.getAttributeValue("type");
		if ("double".equals(type))
		{
			String text = arrayElem.getTextTrim();
			String[] tokens = text.length() == 0 ? new String[0] : text.split(",");
			StringBuilder sb = new StringBuilder(indent + "double[" + tokens.length + "]:");
			try
			{
				for (int i = 0; i < tokens.length; i++)
				{
					sb.append(' ').append(Double.parseDouble(tokens[i].trim()));
				}
			}
			catch (NumberFormatException e)
			{
				System.out.println("displayArrays: bad number in " + text);
				return false;
			}
			System.out.println(sb);
			return true;
		}
		if ("String".equals(type))
		{
			List values = arrayElem.getChildren("Value");
			StringBuilder sb = new StringBuilder(indent + "String[" + values.size() + "]:");
			for (int i = 0; i < values.size(); i++)
			{
				sb.append(' ').append(((Element) values.get(i)).getText());
			}
			System.out.println(sb);
			return true;
		}
		if ("double2".equals(type))
		{
			List rows = arrayElem.getChildren(ARRAY_NODE);
			System.out.println(indent + "double[" + rows.size() + "][]:");
			for (int i = 0; i < rows.size(); i++)
			{
				if (!displayArray((Element) rows.get(i), indent + "  "))
				{
					return false;
				}
			}
			return true;
		}
		System.out.println("displayArrays: unknown array type " + type);
		return false;
	}
}

package com.ixnebex.animation.map;

import hec.lang.NamedType;

import javax.swing.Icon;

import org.jdom.Element;

/**
 * Class that contains information about how an item should be displayed
 */
public abstract class AbstractDisplayProperties extends NamedType
{
	protected static final String NAME_ATTR = "Name";
	protected static final String INDEX_ATTR = "Index";
	protected static final String DISPLAY_NAME_ATTR = "DisplayName";
	protected String _type;
	protected Icon _icon = null;

	/** Sets the icon used to display this property */
	public void setIcon(Icon icon)
	{
		_icon = icon;
	}

	/** 
	 * Gets the icon used to display the properties
	 * @return the icon used for these properties
	 */
	public Icon getIcon()
	{
		return _icon;
	}

	/**
	 * Gets the name of the type this belongs to, e.g ObjClass
	 * @return the name of the object hierarchy this belongs to
	 */
	public String getType()
	{
		return _type;
	}

	/**
	 * Shows the NamedType name; subclasses such as ItemDisplayProperties show the display name
	 * instead.
	 */
	public String toString()
	{
		return getName();
	}

	/**
	 * Saves the information to child node of the passed in element
	 * @param parent to save all the information to
	 * @return true if the information was saved
	 */
	public abstract boolean saveData(Element parent);

	/**
	 * Loads the node information into the class
	 * @param elem element that contains the node information
	 * @return true if the node information was able to be loaded, false otherwise
	 */
	public abstract boolean loadData(Element elem);

	/**
	 * Starts empty rather than null, but setDisplayName accepts null, so callers of getDisplayName
	 * can still get null.
	 */
	private String _displayName = "";

	/**
	 * Gets the display name
	 * @return the display name
	 */
	public String getDisplayName()
	{
		return _displayName;
	}

	/**
	 * Sets the name for display
	 * @param name the new display name
	 */
	public void setDisplayName(String name)
	{
		_displayName = name;
	}
}

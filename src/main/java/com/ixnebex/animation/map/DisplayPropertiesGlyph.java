package com.ixnebex.animation.map;

/**
 * This is an interface that sets all the methods that the PropertiesGlyph must have
 */
public interface DisplayPropertiesGlyph
{

	/**
	 * Gets the properties list for this glyph
	 *
	 * @return the properties list for this glyph
	 */
	public DisplayPropertiesList getDisplayProperties();

	/**
	 * Sets the current properties for this glyph
	 *
	 * @param props current properties for this glyph
	 */
	public void setCurrentDisplayProperties(AbstractDisplayProperties props);

	/**
	 * Gets the current display properties
	 *
	 * @return the current display properties
	 */
	public AbstractDisplayProperties getCurrentDisplayProperties();
}

/*
 * Stand-in for the absent hec.gfx2d library: G2dLine is the drawn line of one curve in a
 * viewport: its name (the data set's legend text), whether it is shown, and its line properties.
 */
package hec.gfx2d;

public class G2dLine
{
	private final String _name;
	private final G2dLineProperties _properties;
	private boolean _visible = true;

	G2dLine(String name, G2dLineProperties properties)
	{
		_name = name == null ? "" : name;
		_properties = properties;
	}

	public String getName()
	{
		return _name;
	}

	public boolean isVisible()
	{
		return _visible;
	}

	void setVisible(boolean visible)
	{
		_visible = visible;
	}

	/** The live properties: changes show at the next repaint. */
	public G2dLineProperties getProperties()
	{
		return _properties;
	}
}

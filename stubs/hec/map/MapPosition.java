/*
 * Stand-in for the absent hec.map library: the stacking position of a map layer, named by its
 * glyph class, in a map panel's combined layer list (0 is drawn first, at the bottom).
 */
package hec.map;

public class MapPosition
{
	private final int _position;
	private final String _glyphClassName;

	public MapPosition(int position, String glyphClassName)
	{
		_position = position;
		_glyphClassName = glyphClassName;
	}

	int getPosition()
	{
		return _position;
	}

	String getGlyphClassName()
	{
		return _glyphClassName;
	}

	@Override
	public String toString()
	{
		return _position + ":" + _glyphClassName;
	}
}

/*
 * Stand-in for the absent hec.map library: the map tools (tool buttons) a map layer brings to
 * the tool panel of the map window it is shown in.
 */
package hec.map;

import java.util.ArrayList;
import java.util.List;

public class MapToolSet
{
	private final List<ButtonGifStrings> _tools = new ArrayList<ButtonGifStrings>();

	public MapToolSet()
	{
	}

	public void addMapTool(ButtonGifStrings tool)
	{
		if (tool != null && !_tools.contains(tool))
		{
			_tools.add(tool);
		}
	}

	List<ButtonGifStrings> getMapTools()
	{
		return new ArrayList<ButtonGifStrings>(_tools);
	}
}

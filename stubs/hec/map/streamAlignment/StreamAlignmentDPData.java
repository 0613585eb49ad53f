/*
 * Stand-in for the absent hec.map.streamAlignment library: the drawing properties of stream
 * alignments: colours of streams, selected streams, nodes and junctions, line width, and
 * whether names, direction arrows and nodes are drawn. The index names the alignment the
 * properties are for (-1 for every alignment without its own).
 */
package hec.map.streamAlignment;

import java.awt.Color;
import java.util.Properties;

public class StreamAlignmentDPData
{
	public int index;
	public Color streamColor = new Color(0, 90, 220);
	public Color selectedColor = Color.YELLOW;
	public Color nodeColor = Color.BLACK;
	public Color junctionColor = Color.RED;
	public int lineWidth = 2;
	public boolean showNames = true;
	public boolean showArrows = true;
	public boolean showNodes = true;

	public StreamAlignmentDPData(int index)
	{
		this.index = index;
	}

	void write(Properties p)
	{
		String k = "StreamAlign." + index + ".";
		p.setProperty(k + "streamColor", Integer.toString(streamColor.getRGB()));
		p.setProperty(k + "selectedColor", Integer.toString(selectedColor.getRGB()));
		p.setProperty(k + "nodeColor", Integer.toString(nodeColor.getRGB()));
		p.setProperty(k + "junctionColor", Integer.toString(junctionColor.getRGB()));
		p.setProperty(k + "lineWidth", Integer.toString(lineWidth));
		p.setProperty(k + "showNames", Boolean.toString(showNames));
		p.setProperty(k + "showArrows", Boolean.toString(showArrows));
		p.setProperty(k + "showNodes", Boolean.toString(showNodes));
	}

	void read(Properties p)
	{
		String k = "StreamAlign." + index + ".";
		streamColor = color(p.getProperty(k + "streamColor"), streamColor);
		selectedColor = color(p.getProperty(k + "selectedColor"), selectedColor);
		nodeColor = color(p.getProperty(k + "nodeColor"), nodeColor);
		junctionColor = color(p.getProperty(k + "junctionColor"), junctionColor);
		try
		{
			lineWidth = Integer.parseInt(p.getProperty(k + "lineWidth", Integer.toString(lineWidth)).trim());
		}
		catch (NumberFormatException e)
		{
			// keeps the width it had
		}
		showNames = Boolean.parseBoolean(p.getProperty(k + "showNames", Boolean.toString(showNames)));
		showArrows = Boolean.parseBoolean(p.getProperty(k + "showArrows", Boolean.toString(showArrows)));
		showNodes = Boolean.parseBoolean(p.getProperty(k + "showNodes", Boolean.toString(showNodes)));
	}

	private static Color color(String s, Color dflt)
	{
		if (s == null)
		{
			return dflt;
		}
		try
		{
			return new Color(Integer.parseInt(s.trim()), true);
		}
		catch (NumberFormatException e)
		{
			return dflt;
		}
	}
}

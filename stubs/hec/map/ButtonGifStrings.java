/*
 * Stand-in for the absent hec.map library: the description of one map tool button: the images
 * of its up, down, rollover and selected states (class-path resource names), its tooltip,
 * whether its border is painted, and the class name of the MapMouseAdapter it installs.
 */
package hec.map;

public class ButtonGifStrings
{
	public String up;
	public String down;
	public String over;
	public String on;
	public String toolTipText;
	public String adapter;
	public boolean borderPainted;

	public ButtonGifStrings()
	{
	}

	@Override
	public String toString()
	{
		return toolTipText != null ? toolTipText : String.valueOf(adapter);
	}
}

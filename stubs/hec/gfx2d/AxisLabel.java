/*
 * Stand-in for the absent hec.gfx2d library: AxisLabel is the title of an axis of a viewport.
 * "%S" in the text is drawn as the units of the data plotted in the viewport.
 */
package hec.gfx2d;

public class AxisLabel
{
	private final Viewport _viewport;
	private String _text = "";

	AxisLabel(Viewport viewport)
	{
		_viewport = viewport;
	}

	public String getText()
	{
		return _text;
	}

	public void setText(String text)
	{
		_text = text == null ? "" : text;
		if (_viewport != null)
		{
			_viewport.repaint();
		}
	}
}

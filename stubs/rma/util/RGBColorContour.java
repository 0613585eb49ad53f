/*
 * Stand-in for the absent rma.util.RGBColorContour: the rainbow colour contour, running through
 * the hues from blue at the minimum to red at the maximum, optionally reversed.
 */
package rma.util;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;
import java.util.Observer;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class RGBColorContour extends ColorContour
{
	static final String TYPE = "RGB";
	private static final String REVERSED_ATTR = "Reversed";

	private boolean _reversed;

	public RGBColorContour()
	{
	}

	@Override
	protected String getTypeName()
	{
		return TYPE;
	}

	@Override
	protected Color rampColor(double f)
	{
		double t = _reversed ? 1. - f : f;
		// hue 240 degrees (blue) down to 0 (red)
		float hue = (float) ((1. - t) * (240. / 360.));
		return Color.getHSBColor(hue, 1f, 1f);
	}

	/** Adds a "Reverse colors" check box that flips the ramp end for end. */
	@Override
	public void addExtras(JPanel panel, final Observer observer)
	{
		if (panel == null)
		{
			return;
		}
		final JCheckBox reverse = new JCheckBox("Reverse colors", _reversed);
		reverse.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				_reversed = reverse.isSelected();
				fireContourChanged(observer);
			}
		});
		panel.add(reverse);
	}

	@Override
	public Map<String, String> getAttributes()
	{
		Map<String, String> map = super.getAttributes();
		map.put(REVERSED_ATTR, String.valueOf(_reversed));
		return map;
	}

	@Override
	protected void setTypeAttributes(Map<?, ?> attributes)
	{
		_reversed = RMAIO.parseBoolean(attr(attributes, REVERSED_ATTR), _reversed);
	}
}

/*
 * Stand-in for the absent hec.gfx2d library: G2dLineProperties is how a curve is drawn: colour,
 * dash pattern (null for a solid line) and width. LINE_STYLE_NAMES are the styles lookupStyle
 * turns into dash patterns.
 */
package hec.gfx2d;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Stroke;

public class G2dLineProperties
{
	public static final String[] LINE_STYLE_NAMES = {"Solid", "Dash", "Dot", "Dash Dot", "Dash Dot Dot", "Long Dash"};

	private static final float[][] PATTERNS = {
		null,
		{8f, 4f},
		{2f, 3f},
		{8f, 3f, 2f, 3f},
		{8f, 3f, 2f, 3f, 2f, 3f},
		{16f, 6f},
	};

	private Color _color = Color.blue;
	private float[] _pattern;
	private float _width = 1f;

	G2dLineProperties()
	{
	}

	G2dLineProperties(G2dLineProperties other)
	{
		_color = other._color;
		_pattern = other._pattern == null ? null : other._pattern.clone();
		_width = other._width;
	}

	/**
	 * The dash pattern of a style named in LINE_STYLE_NAMES (case and blanks ignored); null for
	 * "Solid".
	 * @throws IllegalArgumentException for a name that is not a line style
	 */
	public static float[] lookupStyle(String styleName)
	{
		String key = styleName == null ? "" : styleName.replace(" ", "").replace("_", "").replace("-", "");
		for (int i = 0; i < LINE_STYLE_NAMES.length; i++)
		{
			if (LINE_STYLE_NAMES[i].replace(" ", "").equalsIgnoreCase(key))
			{
				return PATTERNS[i] == null ? null : PATTERNS[i].clone();
			}
		}
		throw new IllegalArgumentException("Unknown line style: " + styleName);
	}

	public void setLineColor(Color color)
	{
		if (color != null)
		{
			_color = color;
		}
	}

	/** A dash pattern (lengths of dashes and gaps, in pixels); null draws a solid line. */
	public void setLinePattern(float[] pattern)
	{
		_pattern = pattern == null || pattern.length == 0 ? null : pattern.clone();
	}

	public void setLineWidth(float width)
	{
		if (width > 0f)
		{
			_width = width;
		}
	}

	Color lineColor()
	{
		return _color;
	}

	float lineWidth()
	{
		return _width;
	}

	Stroke stroke()
	{
		if (_pattern == null)
		{
			return new BasicStroke(_width, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
		}
		float[] dash = new float[_pattern.length];
		for (int i = 0; i < dash.length; i++)
		{
			// scale the pattern with the width so that thick dashed lines stay dashed
			dash[i] = Math.max(0.5f, _pattern[i] * Math.max(1f, _width / 2f));
		}
		return new BasicStroke(_width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND, 10f, dash, 0f);
	}
}

/*
 * Stand-in for the absent hec.map library: a label drawn at a screen point, turned by an angle
 * (radians, counter-clockwise on screen) and moved offset pixels across its baseline. The map
 * canvas draws queued labels after the layers, highest priority first, skipping any label that
 * would overlap one already drawn.
 */
package hec.map;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

public class RotatedMapText
{
	private final String _text;
	private final int _x;
	private final int _y;
	private final double _angle;
	private final int _offset;
	private final float _priority;
	private final Font _font;
	private final Color _color;
	private final Color _background;
	private final int _width;
	private final int _ascent;
	private final int _descent;

	/**
	 * @param g graphics used to measure the text in its font
	 * @param background colour of a box behind the text, or null for none
	 */
	public RotatedMapText(String text, int x, int y, double angle, int offset, float priority, Font font,
			Color color, Color background, Graphics g)
	{
		_text = text != null ? text : "";
		_x = x;
		_y = y;
		_angle = angle;
		_offset = offset;
		_priority = priority;
		_font = font;
		_color = color;
		_background = background;
		FontMetrics fm = font != null ? g.getFontMetrics(font) : g.getFontMetrics();
		_width = fm.stringWidth(_text);
		_ascent = fm.getAscent();
		_descent = fm.getDescent();
	}

	float getPriority()
	{
		return _priority;
	}

	private AffineTransform transform()
	{
		AffineTransform at = AffineTransform.getTranslateInstance(_x, _y);
		at.rotate(-_angle);
		at.translate(-_width / 2.0, _offset);
		return at;
	}

	/** The screen area the label covers. */
	Shape getOutline()
	{
		return transform().createTransformedShape(new Rectangle2D.Double(0, -_ascent, _width, _ascent + _descent));
	}

	void draw(Graphics g)
	{
		Graphics2D g2 = (Graphics2D) g.create();
		try
		{
			g2.transform(transform());
			if (_font != null)
			{
				g2.setFont(_font);
			}
			if (_background != null)
			{
				g2.setColor(_background);
				g2.fillRect(0, -_ascent, _width, _ascent + _descent);
			}
			if (_color != null)
			{
				g2.setColor(_color);
			}
			g2.drawString(_text, 0, 0);
		}
		finally
		{
			g2.dispose();
		}
	}
}

/*
 * Stand-in for the absent hec.map library: a legend drawn on a map as a layer. It keeps its
 * screen box (_x, _y, _width, _height; the size comes from getPreferredSize until set), its
 * font, a dirty flag for cached drawings, and draws its border. The title is the layer's name.
 */
package hec.map;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

public abstract class AbstractLegendItem extends MapGlyph
{
	protected int _x = 5;
	protected int _y = 5;
	protected int _width;
	protected int _height;
	protected boolean _dirty = true;
	private Font _font = new Font(Font.SANS_SERIF, Font.PLAIN, 12);
	private static final BufferedImage MEASURE = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);

	protected AbstractLegendItem()
	{
	}

	public Font getFont()
	{
		return _font;
	}

	public FontMetrics getFontMetrics(Font font)
	{
		Graphics g = MEASURE.getGraphics();
		try
		{
			return g.getFontMetrics(font);
		}
		finally
		{
			g.dispose();
		}
	}

	public String getLegendTitle()
	{
		return getName();
	}

	/** The size the legend needs: by default its title with a margin. */
	public Dimension getPreferredSize()
	{
		FontMetrics fm = getFontMetrics(_font);
		String title = getLegendTitle();
		return new Dimension((title != null ? fm.stringWidth(title) : 0) + 10, fm.getHeight() + 10);
	}

	public int getWidth()
	{
		if (_width <= 0)
		{
			_width = getPreferredSize().width;
		}
		return _width;
	}

	public int getHeight()
	{
		if (_height <= 0)
		{
			_height = getPreferredSize().height;
		}
		return _height;
	}

	/** True when the legend must be drawn afresh rather than from a cached image. */
	public boolean isDirty()
	{
		return _dirty;
	}

	public void drawBorder(Graphics g)
	{
		Color old = g.getColor();
		g.setColor(Color.black);
		g.drawRect(_x, _y, getWidth() - 1, getHeight() - 1);
		g.setColor(old);
	}
}

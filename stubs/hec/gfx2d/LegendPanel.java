/*
 * Stand-in for the absent hec.gfx2d library: LegendPanel is the legend of a G2dPanel: a line
 * sample and the name of each curve shown in the panel's viewports. Below the plots it lays the
 * entries out in rows; beside them, in a column.
 */
package hec.gfx2d;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

public class LegendPanel extends JPanel
{
	private static final int SAMPLE = 28;
	private static final int GAP = 16;

	private final G2dPanel _panel;
	private final List<G2dLine> _items = new ArrayList<G2dLine>();
	private LegendPanelProp _prop = new LegendPanelProp();
	private boolean _vertical = false;

	LegendPanel(G2dPanel panel)
	{
		_panel = panel;
		setOpaque(true);
		setBackground(Color.white);
	}

	/** Lists again the curves shown in the panel's viewports. */
	public void refreshLegendItems()
	{
		_items.clear();
		for (Viewport v : _panel.getViewports())
		{
			for (DataGlyph glyph : v.glyphs())
			{
				if (glyph.getLine().isVisible())
				{
					_items.add(glyph.getLine());
				}
			}
		}
		revalidate();
		repaint();
	}

	/** A copy of the legend's settings. */
	public LegendPanelProp getProperties()
	{
		return new LegendPanelProp(_prop);
	}

	public void setProperties(LegendPanelProp prop)
	{
		if (prop != null)
		{
			_prop = new LegendPanelProp(prop);
			revalidate();
			repaint();
		}
	}

	void setVertical(boolean vertical)
	{
		_vertical = vertical;
		revalidate();
	}

	List<G2dLine> items()
	{
		return _items;
	}

	private Font legendFont()
	{
		return new Font(Font.SANS_SERIF, Font.PLAIN, Math.max(6, _prop.fontSize));
	}

	private boolean hasTitle()
	{
		return _prop.title != null && _prop.title.trim().length() > 0;
	}

	@Override
	public Dimension getPreferredSize()
	{
		if (isPreferredSizeSet())
		{
			return super.getPreferredSize();
		}
		return sizeFor(getWidth() > 0 ? getWidth() : 600);
	}

	/** The size the entries take when laid out within width (rows below the plots). */
	Dimension sizeFor(int width)
	{
		return layoutEntries(null, _vertical ? Integer.MAX_VALUE : width);
	}

	@Override
	protected void paintComponent(Graphics graphics)
	{
		super.paintComponent(graphics);
		Graphics2D g = (Graphics2D) graphics.create();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		layoutEntries(g, _vertical ? Integer.MAX_VALUE : getWidth());
		g.dispose();
	}

	/** Places (and, with g, draws) the entries within width; returns the size they take. */
	private Dimension layoutEntries(Graphics2D g, int width)
	{
		Font font = legendFont();
		FontMetrics fm = getFontMetrics(font);
		int lineH = fm.getHeight() + 2;
		int x = 6;
		int y = 4;
		int maxX = 0;
		if (g != null)
		{
			g.setFont(font);
		}
		if (hasTitle())
		{
			if (g != null)
			{
				g.setColor(Color.black);
				g.drawString(_prop.title, x, y + fm.getAscent());
			}
			maxX = x + fm.stringWidth(_prop.title);
			y += lineH;
		}
		for (int i = 0; i < _items.size(); i++)
		{
			G2dLine line = _items.get(i);
			int entryW = SAMPLE + 6 + fm.stringWidth(line.getName());
			if (!_vertical && x > 6 && x + entryW > width - 6)
			{
				x = 6;
				y += lineH;
			}
			if (g != null)
			{
				int cy = y + lineH / 2;
				g.setColor(line.getProperties().lineColor());
				g.setStroke(line.getProperties().stroke());
				g.drawLine(x, cy, x + SAMPLE, cy);
				g.setStroke(new BasicStroke(1f));
				g.setColor(Color.black);
				g.drawString(line.getName(), x + SAMPLE + 6, cy + fm.getAscent() / 2 - 1);
			}
			maxX = Math.max(maxX, x + entryW);
			if (_vertical)
			{
				y += lineH;
			}
			else
			{
				x += entryW + GAP;
			}
		}
		if (!_vertical && !_items.isEmpty())
		{
			y += lineH;
		}
		return new Dimension(maxX + 6, y + 4);
	}
}

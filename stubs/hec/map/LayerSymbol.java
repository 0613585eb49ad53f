/*
 * Stand-in for the absent hec.map library: symbols drawn for layers (in legends and layer
 * lists). A SymbolType pairs a symbol owner with the shape that draws it; the nested shapes draw
 * the common symbols centred on a point.
 */
package hec.map;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.Icon;

public class LayerSymbol
{
	protected LayerSymbol()
	{
	}

	/** A symbol shape, drawn at x,y in a size (pixels) with a line and a fill colour. */
	public abstract class LayerSymbolShape
	{
		protected int[] xcoord = new int[8];
		protected int[] ycoord = new int[8];

		public abstract void draw(Graphics g, int x, int y, float size, Color lc, Color fc);
	}

	/** An upward triangle centred on x,y, size pixels across. */
	public class Triangle1Symbol extends LayerSymbolShape
	{
		@Override
		public void draw(Graphics g, int x, int y, float size, Color lc, Color fc)
		{
			int h = Math.max(1, Math.round(size / 2.0F));
			xcoord[0] = x - h;
			ycoord[0] = y + h;
			xcoord[1] = x;
			ycoord[1] = y - h;
			xcoord[2] = x + h;
			ycoord[2] = y + h;
			if (fc != null)
			{
				g.setColor(fc);
				g.fillPolygon(xcoord, ycoord, 3);
			}
			if (lc != null)
			{
				g.setColor(lc);
				g.drawPolygon(xcoord, ycoord, 3);
			}
		}
	}

	/** A diversion: a diamond centred on x,y with a stroke leaving it to the right. */
	public class DiversionSymbol extends LayerSymbolShape
	{
		@Override
		public void draw(Graphics g, int x, int y, float size, Color lc, Color fc)
		{
			int h = Math.max(1, Math.round(size / 2.0F));
			xcoord[0] = x - h;
			ycoord[0] = y;
			xcoord[1] = x;
			ycoord[1] = y - h;
			xcoord[2] = x + h;
			ycoord[2] = y;
			xcoord[3] = x;
			ycoord[3] = y + h;
			if (fc != null)
			{
				g.setColor(fc);
				g.fillPolygon(xcoord, ycoord, 4);
			}
			if (lc != null)
			{
				g.setColor(lc);
				g.drawPolygon(xcoord, ycoord, 4);
				g.drawLine(x + h, y, x + 2 * h, y + h);
			}
		}
	}

	/**
	 * A kind of symbol: the owner, the shape that draws it, an optional icon drawn instead of
	 * the shape, and whether it is filled.
	 */
	public static class SymbolType
	{
		private final LayerSymbol _owner;
		private final LayerSymbolShape _shape;
		private final Icon _icon;
		private final boolean _filled;

		public SymbolType(LayerSymbol owner, LayerSymbolShape shape, Icon icon, boolean filled)
		{
			_owner = owner;
			_shape = shape;
			_icon = icon;
			_filled = filled;
		}

		public void draw(Graphics g, int x, int y, float size, Color lc, Color fc)
		{
			if (_icon != null)
			{
				_icon.paintIcon(null, g, x - _icon.getIconWidth() / 2, y - _icon.getIconHeight() / 2);
				return;
			}
			if (_shape != null)
			{
				_shape.draw(g, x, y, size, lc, _filled ? fc : null);
			}
		}
	}
}

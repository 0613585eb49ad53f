/*
 * Paints small map symbols for five feature kinds, chosen by an integer type code, at a pixel
 * point with a line and a fill color. One shared instance builds the five shapes and wraps each in
 * a LayerSymbol.SymbolType, and the static draw methods pick an entry from that array and let it
 * draw.
 */
package com.ixnebex.map;

import hec.map.LayerSymbol;

import java.awt.Color;
import java.awt.Graphics;

public class LayerSymbolIcon extends LayerSymbol
{
	public static final int JUNCTION_SYMBOL = 0;
	public static final int REACH_SYMBOL = 1;
	public static final int RESERVOIR_SYMBOL = 2;
	public static final int DIVERSION_SYMBOL = 3;
	public static final int POLYGON_SYMBOL = 4;

	/**
	 * Static methods reach the per-instance shape and type arrays only through this instance.
	 */
	protected static final LayerSymbolIcon _theRmaSymbol = new LayerSymbolIcon();

	private LayerSymbolIcon()
	{
	}

	protected LayerSymbol.LayerSymbolShape[] _rmaShapeArray = {new JunctionSymbol(),
													  new ReachSymbol(),
													  new ReservoirSymbol(),
													  new DiversionSymbol(),
													  new PolygonSymbol()};

	/**
	 * Must stay declared after _rmaShapeArray, since instance initializers run in order and this
	 * reads its elements.
	 */
	protected LayerSymbol.SymbolType[] _rmaTypeArray = {new LayerSymbol.SymbolType(this, _rmaShapeArray[0], null, true),
										   new LayerSymbol.SymbolType(this, _rmaShapeArray[1], null, true),
										   new LayerSymbol.SymbolType(this, _rmaShapeArray[2], null, true),
										   new LayerSymbol.SymbolType(this, _rmaShapeArray[3], null, true),
										   new LayerSymbol.SymbolType(this, _rmaShapeArray[4], null, true)};
	public final int RMA_NUM_SYMBOL_TYPES = _rmaTypeArray.length;

	public static void draw(Graphics g, int x, int y, int type, Color lineclr, Color fillclr, float size)
	{
		// Folds any int into 0 to 4: type 7 gives 7 % 5 = 2, the reservoir, and -6 gives -1, so
		// abs yields 1, the reach.
		int mtype = Math.abs(type % _theRmaSymbol.RMA_NUM_SYMBOL_TYPES);
		_theRmaSymbol._rmaTypeArray[mtype].draw(g, x, y, size, lineclr, fillclr);
	}

	public static void draw2(Graphics g, int x, int y, int type, Color lineclr, Color fillclr, float size)
	{
		// No folding here: a type outside 0 to 4 throws ArrayIndexOutOfBoundsException.
		_theRmaSymbol._rmaTypeArray[type].draw(g, x, y, size, lineclr, fillclr);
	}

	class JunctionSymbol extends LayerSymbol.LayerSymbolShape
	{
		public void draw(Graphics g, int x, int y, float size, Color lc, Color fc)
		{
			// A fixed 10-pixel circle centered on (x, y); size is not used.
			int width = 10;
			int halfwidth = 5;

			g.setColor(fc);
			g.fillOval(x - halfwidth, y - halfwidth, width, width);

			g.setColor(lc);
			g.drawOval(x - halfwidth, y - halfwidth, width, width);

		}
	}

	class ReachSymbol extends LayerSymbol.LayerSymbolShape
	{
		public void draw(Graphics g, int x, int y, float size, Color lc, Color fc)
		{
			// A 20 by 4 rectangle with its top-left corner at (x, y), so it is not centered like
			// the junction.
			xcoord[0] = x + 0;
			ycoord[0] = y + 0;

			xcoord[1] = x + 20;
			ycoord[1] = y + 0;

			xcoord[2] = x + 20;
			ycoord[2] = y + 4;

			xcoord[3] = x + 0;
			ycoord[3] = y + 4;

			g.setColor(fc);
			g.fillPolygon(xcoord, ycoord, 4);

			g.setColor(lc);
			g.drawPolygon(xcoord, ycoord, 4);

		}
	}

	public class ReservoirSymbol extends LayerSymbol.Triangle1Symbol
	{
		@Override
		public void draw(Graphics g, int x, int y, float size, Color lc, Color fc)
		{
			super.draw(g, x, y, size, lc, fc);
		}
	}

	class DiversionSymbol
		extends LayerSymbol.DiversionSymbol
	{

		@Override
		public void draw(Graphics g, int x, int y, float size, Color lc, Color fc)
		{
			// Fill and line colors are handed to the parent in swapped positions.
			super.draw(g, x, y, size, fc, lc);
		}
	}

	protected class PolygonSymbol
		extends LayerSymbol.Triangle1Symbol
	{
		@Override
		public void draw(Graphics g, int x, int y, float size,
						 Color lc, Color fc)
		{
			super.draw(g, x, y, size, lc, fc);
		}
	}

}

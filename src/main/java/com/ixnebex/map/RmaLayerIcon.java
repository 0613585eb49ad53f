/*
 * Swing icon with a fixed 25-by-25 size that paints one layer symbol, chosen by the integer type.
 * It uses settable outline and fill colors and draws through LayerSymbolIcon at size 15.
 */
package com.ixnebex.map;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

public class RmaLayerIcon implements Icon {

	protected float size=15f;
	protected Color lineclr = Color.black;
	protected Color fillclr = null;
	protected int symbolType = 0;

	public RmaLayerIcon(int i) {
		symbolType = i;
	}

	public void setOutlineColor(Color c) {
		lineclr = c;
	}

	public void setFillColor(Color fill) {
		fillclr = fill;
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {

		// The symbol is drawn 10 pixels right of and below the icon corner.
		LayerSymbolIcon.draw(g, x+10, y+10, symbolType, lineclr, fillclr, size);

	}

	public int getIconWidth()    { return 25; }
	public int getIconHeight()   { return 25; }
}

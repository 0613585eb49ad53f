package com.ixnebex.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Table cell renderer for Color values: the cell is filled with the color, inside a border in
 * the table's background or selection color, and the tooltip gives the color's red, green and
 * blue values. A cell whose value is not a Color is drawn empty.
 */
public class ColorCellRenderer extends DefaultTableCellRenderer
{
	private Color _color;

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column)
	{
		super.getTableCellRendererComponent(table, null, isSelected, hasFocus, row, column);
		_color = (value instanceof Color) ? (Color)value : null;
		setBorder(BorderFactory.createMatteBorder(2, 4, 2, 4,
				isSelected ? table.getSelectionBackground() : table.getBackground()));
		setToolTipText(_color == null ? null
				: _color.getRed() + ", " + _color.getGreen() + ", " + _color.getBlue());
		return this;
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		if (_color != null)
		{
			int x = getInsets().left;
			int y = getInsets().top;
			int w = getWidth() - x - getInsets().right;
			int h = getHeight() - y - getInsets().bottom;
			g.setColor(_color);
			g.fillRect(x, y, w, h);
			g.setColor(Color.DARK_GRAY);
			g.drawRect(x, y, w - 1, h - 1);
		}
	}
}

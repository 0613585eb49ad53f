package com.ixnebex.animation.ui;

import com.ixnebex.animation.map.ItemDisplayProperties;
import com.ixnebex.model.NameColorPair;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Legend for ItemDisplayProperties in the display properties chooser: one row per item, a swatch
 * of the item's color followed by its name, sorted by name.
 */
public class ItemDisplayPropLegendPanel extends JPanel
{
	private JList _itemList;

	public ItemDisplayPropLegendPanel()
	{
		super(new GridBagLayout());
		buildControls();
	}

	protected void buildControls()
	{
		_itemList = new JList();
		_itemList.setCellRenderer(new NameColorRenderer());

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(5, 5, 0, 5);
		add(new JScrollPane(_itemList), gbc);
	}

	/**
	 * Shows the items of the properties; null empties the legend.
	 */
	public void fillPanel(ItemDisplayProperties properties)
	{
		NameColorPair[] pairs = (properties == null) ? new NameColorPair[0]
				: properties.getNameColorPairs();
		Arrays.sort(pairs, new Comparator<NameColorPair>()
		{
			public int compare(NameColorPair p1, NameColorPair p2)
			{
				return String.valueOf(p1.getName()).compareToIgnoreCase(String.valueOf(p2.getName()));
			}
		});
		_itemList.setListData(pairs);
	}

	/**
	 * Return the <code>Component</code> name, used as this panel's card name.
	 * @return name
	 */
	@Override
	public String getName()
	{
		return "itemPropPanel";
	}

	/**
	 * Draws a NameColorPair as a color swatch and the item name.
	 */
	private static class NameColorRenderer extends DefaultListCellRenderer
	{
		private SwatchIcon _swatch = new SwatchIcon();

		@Override
		public Component getListCellRendererComponent(JList list, Object value, int index,
				boolean isSelected, boolean cellHasFocus)
		{
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			if (value instanceof NameColorPair)
			{
				NameColorPair ncp = (NameColorPair)value;
				_swatch._color = ncp.getColor();
				setIcon(_swatch);
				setText(ncp.getName());
			}
			return this;
		}
	}

	private static class SwatchIcon implements Icon
	{
		private Color _color;

		public void paintIcon(Component c, Graphics g, int x, int y)
		{
			if (_color != null)
			{
				g.setColor(_color);
				g.fillRect(x, y, getIconWidth(), getIconHeight());
			}
			g.setColor(Color.DARK_GRAY);
			g.drawRect(x, y, getIconWidth() - 1, getIconHeight() - 1);
		}

		public int getIconWidth()
		{
			return 25;
		}

		public int getIconHeight()
		{
			return 12;
		}
	}
}

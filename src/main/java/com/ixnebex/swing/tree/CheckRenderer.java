package com.ixnebex.swing.tree;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.TreeCellRenderer;

/**
 * Draws a check box followed by a label, for trees of CheckNodes and (through CheckListRenderer)
 * for check box lists. The check box shows the node's selected and enabled state; the label shows
 * the node's text and is highlighted like a normal tree cell when the row is selected. The check
 * box sits at the left edge of the cell, which is where CheckNodeMouseListener looks for clicks.
 */
public class CheckRenderer extends JPanel implements TreeCellRenderer
{
	protected JCheckBox _check;
	protected CheckLabel _label;

	public CheckRenderer()
	{
		setLayout(null);
		_check = new JCheckBox();
		_label = new CheckLabel();
		add(_check);
		add(_label);
		_check.setBackground(UIManager.getColor("Tree.textBackground"));
		_label.setForeground(UIManager.getColor("Tree.textForeground"));
		setOpaque(false);
	}

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean isSelected,
			boolean expanded, boolean leaf, int row, boolean hasFocus)
	{
		String text = tree.convertValueToText(value, isSelected, expanded, leaf, row, hasFocus);
		boolean enabled = tree.isEnabled();
		if (value instanceof CheckNode)
		{
			CheckNode node = (CheckNode)value;
			_check.setSelected(node.isSelected());
			enabled = enabled && node.isEnabled();
		}
		else
		{
			_check.setSelected(false);
		}
		setEnabled(enabled);
		_label.setFont(getFont(tree, value));
		_label.setText(text);
		_label.setSelected(isSelected);
		_label.setFocus(hasFocus);
		_label.setForeground(UIManager.getColor(isSelected ? "Tree.selectionForeground" : "Tree.textForeground"));
		if (leaf)
		{
			_label.setIcon(UIManager.getIcon("Tree.leafIcon"));
		}
		else if (expanded)
		{
			_label.setIcon(UIManager.getIcon("Tree.openIcon"));
		}
		else
		{
			_label.setIcon(UIManager.getIcon("Tree.closedIcon"));
		}
		return this;
	}

	/**
	 * The font of a node's label; the tree's font unless a subclass picks another.
	 */
	protected Font getFont(JTree tree, Object value)
	{
		return tree.getFont();
	}

	/**
	 * Enables or disables the check box and the label together.
	 */
	@Override
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		_check.setEnabled(enabled);
		_label.setEnabled(enabled);
	}

	@Override
	public Dimension getPreferredSize()
	{
		Dimension dCheck = _check.getPreferredSize();
		Dimension dLabel = _label.getPreferredSize();
		return new Dimension(dCheck.width + dLabel.width,
				Math.max(dCheck.height, dLabel.height));
	}

	@Override
	public void doLayout()
	{
		Dimension dCheck = _check.getPreferredSize();
		Dimension dLabel = _label.getPreferredSize();
		int yCheck = 0;
		int yLabel = 0;
		// The shorter of the two is centered on the taller.
		if (dCheck.height < dLabel.height)
		{
			yCheck = (dLabel.height - dCheck.height) / 2;
		}
		else
		{
			yLabel = (dCheck.height - dLabel.height) / 2;
		}
		_check.setBounds(0, yCheck, dCheck.width, dCheck.height);
		_label.setBounds(dCheck.width, yLabel, dLabel.width, dLabel.height);
	}

	/**
	 * The text part of the cell: a label that paints the selection background and focus border
	 * of a tree cell itself.
	 */
	protected static class CheckLabel extends JLabel
	{
		private boolean _isSelected;
		private boolean _hasFocus;

		public void setSelected(boolean isSelected)
		{
			_isSelected = isSelected;
		}

		public void setFocus(boolean hasFocus)
		{
			_hasFocus = hasFocus;
		}

		@Override
		public void paint(Graphics g)
		{
			String str = getText();
			if (str != null && str.length() > 0)
			{
				Color bg = UIManager.getColor(_isSelected ? "Tree.selectionBackground" : "Tree.textBackground");
				if (bg != null)
				{
					g.setColor(bg);
				}
				// The background starts after the icon, so the icon keeps the tree's background.
				int x = 0;
				Icon icon = getIcon();
				if (icon != null)
				{
					x = icon.getIconWidth() + Math.max(0, getIconTextGap() - 1);
				}
				g.fillRect(x, 0, getWidth() - 1 - x, getHeight() - 1);
				if (_hasFocus)
				{
					Color border = UIManager.getColor("Tree.selectionBorderColor");
					if (border != null)
					{
						g.setColor(border);
						g.drawRect(x, 0, getWidth() - 1 - x, getHeight() - 1);
					}
				}
			}
			super.paint(g);
		}
	}
}

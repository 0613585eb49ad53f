package com.ixnebex.ui;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Renderer for the content trees: each node is drawn with its own text, and with its own icon
 * when it is an IconNode that has one; other nodes get the default leaf and folder icons.
 */
public class ContentTreeCellRenderer extends DefaultTreeCellRenderer
{
	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
			boolean expanded, boolean leaf, int row, boolean hasFocus)
	{
		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
		if (value instanceof IconNode)
		{
			Icon icon = ((IconNode)value).getIcon();
			if (icon != null)
			{
				setIcon(icon);
			}
		}
		return this;
	}
}

package com.ixnebex.ui;

import com.ixnebex.model.AnalysisItem;
import com.ixnebex.swing.tree.CheckRenderer;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;

public class AnalysisTreeCellRenderer extends CheckRenderer implements TreeCellRenderer
{
	private JTree _tree;
	private Font _activeFont;
	private AnalysisItem _activeItem;

	/**
	 * @param tree the tree to render.
	 */
	public AnalysisTreeCellRenderer(JTree tree)
	{
		super();
		_tree = tree;
		Font f = _tree.getFont();
		// A bold copy of the tree font, used to mark the active item.
		_activeFont = new Font(f.getName(), Font.BOLD, f.getSize());
	}

	/**
	 * Build component.
	 * @param tree the tree calling us.
	 * @param value current value.
	 * @param isSelected true if selected.
	 * @param expanded true if expanded.
	 * @param leaf true if leaf node.
	 * @param row the row this node is in.
	 * @param hasFocus true if has focus.
	 * @return the renderer.
	 */
	public Component getTreeCellRendererComponent(JTree tree,
										Object value,
										boolean isSelected,
										boolean expanded,
										boolean leaf, int row,
										boolean hasFocus)
	{
		Component c = super.getTreeCellRendererComponent(tree, value, isSelected, expanded,
																										leaf, row, hasFocus);
		return c;
	}


	/**
	 * Get the font to use for this node.
	 * @param tree the tree being rendered
	 * @param value the value to render
	 * @return the font
	 */
	protected Font getFont(JTree tree, Object value)
	{			
		AnalysisItem item = null;
		
		// Both DefaultAnalysisNode and raw AnalysisItem values are matched.
		if(value instanceof DefaultAnalysisNode)
			item = ((DefaultAnalysisNode)value).getAnalysisItem();
		else if(value instanceof AnalysisItem)
			item = (AnalysisItem) value;
		
		// Only the active item, found by equals(), is drawn bold.
		if(_activeItem != null && _activeItem.equals(item))
			return _activeFont;
		
		return super.getFont(tree, value);
	}

	/**
	 * Set the current active Item
	 * @param item
	 */
	public void setActiveItem(AnalysisItem item)
	{
		_activeItem = item;
	}

	/**
	 * @return the current selected item.
	 */
	public AnalysisItem getActiveItem()
	{
		return _activeItem;
	}
}

package com.ixnebex.swing.tree;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Tree node with a check box state, drawn by CheckRenderer and toggled by
 * CheckNodeMouseListener. Setting the state of a node sets it on every CheckNode below it. A
 * node is enabled, and so can be toggled, unless it is disabled with setEnabled(false).
 */
public class CheckNode extends DefaultMutableTreeNode
{
	protected boolean _isSelected;
	private boolean _isEnabled = true;

	public CheckNode()
	{
		this(null);
	}

	public CheckNode(Object userObject)
	{
		this(userObject, true, false);
	}

	public CheckNode(Object userObject, boolean allowsChildren, boolean isSelected)
	{
		super(userObject, allowsChildren);
		_isSelected = isSelected;
	}

	public void setSelected(boolean isSelected)
	{
		_isSelected = isSelected;
		for (int i = 0; i < getChildCount(); i++)
		{
			Object child = getChildAt(i);
			if (child instanceof CheckNode)
			{
				((CheckNode)child).setSelected(isSelected);
			}
		}
	}

	public boolean isSelected()
	{
		return _isSelected;
	}

	public void setEnabled(boolean isEnabled)
	{
		_isEnabled = isEnabled;
	}

	public boolean isEnabled()
	{
		return _isEnabled;
	}
}

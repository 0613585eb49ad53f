/*
 * Leaf content node that returns a description string, possibly HTML, as its content and shows a
 * document icon.
 */
package com.ixnebex.ui;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;

import rma.swing.RmaImage;

/**
 * This is a content node for displaying the descriptions
 * about an object.
 */
public class DescriptionContentNode extends DefaultMutableTreeNode
	implements ContentTreeNode, IconNode
{
	/**
	 * Shared by every instance and loaded once, on the first getIcon call, from Images/doc.gif.
	 */
	private static ImageIcon _icon;

	/**
	 * This is the constructor for a DescriptionContentNode.
	 * 
	 * @param desc This is the description to show, can be HTML.
	 */
	public DescriptionContentNode(String desc)
	{
		super(desc);
	}
	
	/**
	 * From ContentTreeNode.
	 */
	public Object getContent()
	{
		return getUserObject();
	}

	/**
	 * From ContentTreeNode.
	 */
	public void nodeSelected(TreeSelectionEvent e)
	{
	}

	/**
	 * This returns the icon associated with this node.
	 */
	public Icon getIcon()
	{
		if (_icon == null)
		{
			_icon = RmaImage.getImageIcon("Images/doc.gif");
		}
		return _icon;
	}
}

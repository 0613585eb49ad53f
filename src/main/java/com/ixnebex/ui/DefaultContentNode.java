/*
 * Base content-tree node that wraps a user object, with an icon, a settable leaf flag and a
 * right-click menu that can copy the node text to the clipboard. When the user object is a
 * NamedType, the node listens for changes to its modified state. When the object becomes modified,
 * the node asks the content tree to redraw it on the event thread. The listener is added in the
 * constructor and removed when setParent(null) ends the node's life in the tree, so these two
 * steps belong together.
 */
package com.ixnebex.ui;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;

import hec.event.ModifiableListener;
import hec.lang.NamedType;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

import rma.lang.Modifiable;

/**
 * This the default content node for the browser tree.
 */
public class DefaultContentNode extends DefaultMutableTreeNode
	implements ContentTreeNode,
               IconNode, 
               PopupMenuTreeNode, 
	           ActionListener,  
	           ModifiableListener
{
	private Icon _icon;
	/**
	 * Starts true and is never derived from the child count. A node that holds children must call
	 * setIsLeaf(false) to show as expandable.
	 */
	private boolean _isLeaf = true;
	
	/**
	 * Constructs a node with no parent or children for the given user object.
	 */
	public DefaultContentNode(Object obj)
	{
		super(obj);
		// Paired with the removal in setParent(null), which stops these callbacks.
		if (obj instanceof NamedType)
			((NamedType)obj).addModifiableListener(this);
	}
	
	/**
	 * The default implementation simply returns this nodes user object.
	 * @see ContentTreeNode#getContent
	 *
	 * @return The User Object associated with this node.
	 */
	public Object getContent()
	{
		return getUserObject();
	}

	/**
	 * Default action is to do nothing.
	 * @see ContentTreeNode#nodeSelected
	 */
	public void nodeSelected(TreeSelectionEvent e)
	{
	}
	
	/**
	 * Sets the Icon for this node.
	 *
	 * @param icon The icon associated with this node.
	 */
	public void setIcon(Icon icon)
	{
		_icon = icon;
	}
	public Icon getIcon()
	{
		return _icon;
	}
	public boolean isLeaf()
	{
		return _isLeaf;
	}
	public void setIsLeaf(boolean isLeaf)
	{
		_isLeaf = isLeaf;
	}
	
	/**********************************************************************
	 * PopupMenuTreeNode Methods
	 **********************************************************************/
	
	/**
	 * This is called by the content tree whenever a mouse click
	 * is detected over top of this node.
	 * @see PopupMenuTreeNode#displayPopupMenu
	 *
	 * @param tree The tree that that this node is associated.
	 * @param e    The mouse event that caused this menu to
	 *             be displayed.
	 */
	public void displayPopupMenu(JTree tree, MouseEvent e)
	{
		JPopupMenu popup = new JPopupMenu();
		// Subclasses override buildPopupMenu to add items; the menu it returns is the one shown.
		popup = buildPopupMenu(popup);
		// An empty menu is never shown, so with no items and the copy property unset, a click
		// shows nothing.
		if (popup.getComponentCount() > 0)
			popup.show(tree, e.getX(), e.getY());
	}
	
	/**
	 * This is called by the display popup menu method to build the menu.
	 */
	protected JPopupMenu buildPopupMenu(JPopupMenu popup)
	{
		// the copy command is only offered when the system property is set
		if (Boolean.getBoolean("ContentTree.hasCopyCommand"))
		{
			JMenuItem menuItem = BrowserI18n.getI18n("BrowserFrame.CopyMenu").createMenuItem();
			menuItem.setActionCommand("copy");
			menuItem.addActionListener(this);
			popup.add(menuItem);
		}
		return popup;
	}
	
	/**
	 * This method gets called whenever options
	 * are selected from the popup menu.
	 * @see java.awt.event.ActionListener#actionPerformed
	 *
	 * @param e The ActionEvent that was generated.
	 */
	public void actionPerformed(ActionEvent e)
	{
		if (e == null) 
			return;
		
		Object obj = e.getSource();

		if (obj instanceof JMenuItem)
		{
			JMenuItem menuItem = (JMenuItem)obj;
			// Compared case-insensitively with the command set in buildPopupMenu.
			if ("copy".equalsIgnoreCase(menuItem.getActionCommand()))
				copyAction();
		}
	}

	/**
	 * This method is called when this node is being disassociated
	 * from the tree.  When a parent is null then the nodes lifecycle
	 * is over.
	 */
	public void setParent(MutableTreeNode newParent)
	{
		super.setParent(newParent);
		// Only a null parent stops the listening; moving the node under another parent keeps it
		// registered.
		if (newParent == null)
		{
			Object obj = getUserObject();
			if (obj instanceof NamedType)
				((NamedType)obj).removeModifiableListener(this);
		}
	}
	
	private void copyAction()
	{
		Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
		// Copies toString(), which for a DefaultMutableTreeNode is the text of the user object.
		StringSelection s = new StringSelection(toString());
		cb.setContents(s,s);
	}
	
	/**
	 * From ModifiableListener.
	 */
	public void modifiedStateChanged(final Modifiable obj, boolean isModified)
	{
		// Reacts only when this node's own object, compared by identity, becomes modified.
		// Clearing the modified flag redraws nothing.
		if (isModified && obj == getUserObject()) 
		{
			final ContentTree cTree = Browser.getBrowserFrame().getContentTree();
			if (cTree == null)
				return;
			// Deferred to the Swing event thread, where tree updates belong, whatever thread
			// reported the change.
			SwingUtilities.invokeLater(
				new Runnable()
				{
					public void run()
					{
						cTree.nodeChanged(DefaultContentNode.this);
					}
				}
			);
		}
	}
}

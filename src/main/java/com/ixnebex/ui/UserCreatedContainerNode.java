/*
 * Adds folder management to working-set container nodes: the popup menu gets a new-folder item and
 * a remove item that is enabled only when the node has no children. Creating a folder shows a name
 * dialog that receives the names of the existing child folders, builds a node of the same concrete
 * class, inserts it as the first child and notifies the project tree. Removing a folder asks for
 * confirmation, detaches the node from its parent and notifies the tree.
 */
package com.ixnebex.ui;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;

import hec.gui.NameDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

public abstract class UserCreatedContainerNode extends WorkingSetContainerNode
{
	public UserCreatedContainerNode(String text)
	{
		super(text);
	}
    
	@Override
    protected void createMenus(JPopupMenu popup)
    {
        super.createMenus(popup);
        
        JMenuItem menuItem = BrowserI18n.getI18n("BrowserFrame.Folder.New").createMenuItem();
        menuItem.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				newFolderAction();
			}});
        popup.add(menuItem);
        
        // The enabled state reflects the child count when the menu is built. deleteFolderAction
        // checks the count again when the item is chosen.
        JMenuItem deleteMenu = new JMenuItem("Remove");
        popup.add(deleteMenu);
        deleteMenu.setEnabled(getChildCount() == 0);
        deleteMenu.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				deleteFolderAction();
			}});
    }

	protected void deleteFolderAction()
	{
		// A node that has children is left in place, with no dialog shown.
		if (getChildCount() == 0)
		{
			String removeOkMsg = BrowserI18n.getI18n("BrowserFrame.Folder.Msg.Remove").format(this.toString());
			String removeOkMsgTitle = BrowserI18n.getI18n("BrowserFrame.Folder.Msg.Remove.Title").format(this.toString());
			int opt = JOptionPane.showConfirmDialog(Browser.getBrowserFrame().getProjectTree(), removeOkMsg, removeOkMsgTitle, JOptionPane.YES_NO_OPTION);
			
			if (opt == JOptionPane.YES_OPTION)
			{
				MutableTreeNode parent = (MutableTreeNode)getParent();
				// A node without a parent cannot be detached, so a confirmed removal of such a
				// node does nothing.
				if (parent != null)
				{
					parent.remove(this);
					ProjectTree ptree = Browser.getBrowserFrame().getProjectTree();
					// The tree is told that this node was removed from the parent it just left.
					ptree.nodesWereRemoved(parent, new TreeNode[]{ this });
				}
			}
		}
	}

	/**Creates a new folder beneath this one labeled with a user specified name*/
	protected void newFolderAction()
	{
		NameDialog dlg = new NameDialog(Browser.getBrowserFrame(), "Name New Folder", true);
		dlg.setDescriptionVisible(false);
		List<String> existingNames = getExistingFolderNames();
		dlg.setExistingNames(existingNames);
		
		dlg.setVisible(true);
		
		// Cancelling the dialog, or entering a null or empty name, ends without creating a folder.
		if (dlg.isCanceled())
			return;
		
		String newName = dlg.getName();
		
		if (newName == null || newName.isEmpty())
			return;
		
		UserCreatedContainerNode node = null;
		try
		{
			// newInstance needs the concrete subclass to have an accessible no-argument
			// constructor. If instantiation fails, the stack trace is printed and no folder is
			// added.
			node = (UserCreatedContainerNode) this.getClass().newInstance();
		} catch (InstantiationException e)
		{
			e.printStackTrace(); return;
		} catch (IllegalAccessException e)
		{
			e.printStackTrace(); return;
		}
		node.setUserObject(newName);
		node.setUserCreated(true);
		// Index 0 puts the new folder first among the children, and nodesWereInserted tells the
		// tree about that one insertion.
		this.insert(node, 0);
		Browser.getBrowserFrame().getProjectTree().nodesWereInserted(this, new TreeNode[]{ node });
	}

	/**
	 * Collects the toString labels of direct children that are themselves user-created container
	 * nodes. Other children are skipped, so their labels are not passed to the name dialog.
	 */
	private List<String> getExistingFolderNames()
	{
		List<String> names = new ArrayList<String>();
		
		for (int i = 0, count = getChildCount(); i < count; ++i)
		{
			TreeNode child = this.getChildAt(i);
			if (child instanceof UserCreatedContainerNode)
			{
				names.add(child.toString());
			}
		}
		
		return names;
	}
	
	
}

package com.ixnebex.ui;

import java.awt.event.MouseEvent;

import javax.swing.JTree;

/**
 * <p>Title: com.ixnebex.ui.PopupMenuTreeNode</p>
 * <p>Description: Interface to allow implementors to attach a popup menu to a
 tree node</p>
 */
public interface PopupMenuTreeNode
{
    /**
     * Called with the tree and mouse event that triggered the popup.
     */
    public void displayPopupMenu(JTree tree, MouseEvent e);
}

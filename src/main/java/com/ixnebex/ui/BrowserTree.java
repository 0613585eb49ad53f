/*
 * Tree operations the browser exposes to other frames: reading and setting the selected node, and
 * reporting changes to a node or to its children.
 */
package com.ixnebex.ui;

import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * Interface to the Browser Tree that accessible by other UI frames.
 */
public interface BrowserTree {

	/** Returns the currently selected node, Null if none. */
	MutableTreeNode getSelectedNode();

	void nodeChanged(MutableTreeNode node);

	void nodeStructureChanged(MutableTreeNode parent);

	void setSelectedNode(TreeNode node);

}

/*
 * Moves a tree node among its siblings, either one step down or up or all the way to the first or
 * last position, and then refreshes the tree display. Each one-argument method passes the browser
 * frame's project tree to the matching two-argument method. Those methods change nothing when the
 * node is null, has no parent or is already at the target end, and they fall back to the project
 * tree when given a null tree. A move removes the node, reinserts it at the new index and calls
 * updateTree, which notifies the tree, selects the node and clears a reorderable parent's
 * default-order flag.
 */
package com.ixnebex.ui;

import com.ixnebex.client.Browser;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

public class TreeUtilities
{
	private TreeUtilities()
	{
	}

	public static void moveNodeDown( DefaultMutableTreeNode node )
	{
		moveNodeDown( node, Browser.getBrowserFrame().getProjectTree() );
	}

	public static void moveNodeDown( DefaultMutableTreeNode node, BrowserTree tree )
	{
		if( node == null )
			return;

		MutableTreeNode parentNode = (MutableTreeNode) node.getParent();
		if( parentNode == null )
			return;

		// check to see if we are already at the bottom
		int curidx = parentNode.getIndex( node );
		int kidCnt = parentNode.getChildCount();
		// For example, with 3 children the last index is 2, so a node at index 2 returns without
		// moving.
		if( curidx >= kidCnt - 1 )
			return;

		if( tree == null )
			tree = Browser.getBrowserFrame().getProjectTree();

		// After removal, curidx + 1 is one slot past the old position: with children A, B, C and B
		// at index 1, B is reinserted at index 2, giving A, C, B.
		node.removeFromParent();
		parentNode.insert( node, curidx + 1 );
		updateTree( parentNode, node, tree );

	}

	public static void moveNodeUp( DefaultMutableTreeNode node )
	{
		moveNodeUp( node, Browser.getBrowserFrame().getProjectTree() );
	}

	public static void moveNodeUp( DefaultMutableTreeNode node, BrowserTree tree )
	{
		if( node == null )
			return;

		MutableTreeNode parentNode = (MutableTreeNode) node.getParent();
		if( parentNode == null )
			return;

		// check to see if we are already at the top
		int curidx = parentNode.getIndex( node );
		// Index 0 means the node is already first, so there is nothing to move.
		if( curidx < 1 )
			return;

		if( tree == null )
			tree = Browser.getBrowserFrame().getProjectTree();

		node.removeFromParent();
		// For example, with children A, B, C and B at index 1, B is reinserted at index 0, giving
		// B, A, C.
		parentNode.insert( node, curidx - 1 );
		updateTree( parentNode, node, tree );
	}

	private static void updateTree( MutableTreeNode parentNode, DefaultMutableTreeNode node, BrowserTree tree )
	{
		// A container parent notifies its own project tree, so the tree argument is used only for
		// other kinds of parent.
		if (parentNode instanceof AbstractContainerNode)
		{
			AbstractContainerNode acn = (AbstractContainerNode)parentNode;
			// nodeStructureChanged makes the view reload the parent's children in their new order
			// before the moved node is selected.
			acn.getProjectTree().nodeStructureChanged( parentNode );
			acn.getProjectTree().setSelectedNode( node );
		}
		else
		{
			tree.nodeStructureChanged( parentNode );
			tree.setSelectedNode( node );
		}
		// Runs after every successful move, whichever tree was notified.
		if( parentNode instanceof ReorderableTreeNode )
		{
			((ReorderableTreeNode)parentNode).setDefaultOrder( false );
		}

	}

	public static void moveToTop( DefaultMutableTreeNode node )
	{
		moveToTop( node, Browser.getBrowserFrame().getProjectTree() );
	}

	public static void moveToTop( DefaultMutableTreeNode node, BrowserTree tree )
	{
		if( node == null )
			return;

		MutableTreeNode parentNode = (MutableTreeNode) node.getParent();
		if( parentNode == null )
			return;

		// check to see if we are already at the top
		int curidx = parentNode.getIndex( node );
		if( curidx < 1 )
			return;

		if( tree == null )
			tree = Browser.getBrowserFrame().getProjectTree();

		node.removeFromParent();
		parentNode.insert( node, 0 );
		updateTree( parentNode, node, tree );
	}

	public static void moveToBottom( DefaultMutableTreeNode node )
	{
		moveToBottom( node, Browser.getBrowserFrame().getProjectTree() );
	}

	public static void moveToBottom( DefaultMutableTreeNode node, BrowserTree tree )
	{
		if( node == null )
			return;

		MutableTreeNode parentNode = (MutableTreeNode) node.getParent();
		if( parentNode == null )
			return;

		// check to see if we are already at the bottom
		int curidx = parentNode.getIndex( node );
		int kidCnt = parentNode.getChildCount();
		if( curidx >= kidCnt - 1 )
			return;

		if( tree == null )
			tree = Browser.getBrowserFrame().getProjectTree();

		node.removeFromParent();
		// The child count is read after removal, so it is one past the last index and the node is
		// appended; for example, 3 children become 2, and inserting at index 2 makes the node
		// last.
		parentNode.insert( node, parentNode.getChildCount() );
		updateTree( parentNode, node, tree );
	}

}

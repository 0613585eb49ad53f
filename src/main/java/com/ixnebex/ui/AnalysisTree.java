/*
 * An analysis tree built on AbstractBrowserTree, which supplies its model, cell renderer,
 * empty-labelled root and a transfer handler for analysis items. A double-click on an analysis
 * node opens its manager in the browser frame. A double-click on empty space clears the content
 * tree. updateContentTree pushes a node's content nodes into the shared content tree.
 */
package com.ixnebex.ui;

import com.ixnebex.client.AnalysisItemTransferHandler;
import com.ixnebex.client.Browser;
import com.ixnebex.client.MapWindow;
import com.ixnebex.model.Manager;

import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.TransferHandler;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class AnalysisTree extends AbstractBrowserTree
{


	/**
	 * setSelectedNode casts getModel() to this type to call getPathToRoot on it.
	 */
	private class AnalysisTreeModel extends DefaultTreeModel
	{

		/**
		* 
		* @param root
		* @param asksAllowsChildren
		*/
		public AnalysisTreeModel(TreeNode root, boolean asksAllowsChildren)
			{
				super(root,asksAllowsChildren);
			}

	}
	
	public AnalysisTree(TreeNode root, ContentTree contentTree)
	{
		super(contentTree, root);
	}
	
	
	public String getToolTipText(MouseEvent e)
	{
		// Holding Alt, Ctrl and Shift together replaces the tooltip with the class of the node
		// under the mouse. Otherwise the default tooltip is shown.
		if(e.isAltDown() && e.isControlDown() && e.isShiftDown())
		{
			TreePath path = getPathForLocation(e.getX(), e.getY());
			if(path != null)
				return "Object="+path.getLastPathComponent().getClass(); //$NON-NLS-1$
		}
		return super.getToolTipText();
	}

	
	protected void doubleClickAction(MouseEvent e)
	{		
		//Show the manager
		TreePath path = getPathForLocation(e.getX(), e.getY());
		if(path == null)
		{
			_contentTree.clear();
			return;
		}
		TreeNode node = (TreeNode) path.getLastPathComponent();
		if (node instanceof AnalysisNode)
		{
			Manager mgr = ((AnalysisNode) node).getManager();
			// A node that has no manager is ignored, and the browser display is left unchanged.
			if (mgr==null) return;
			Browser.getBrowserFrame().displayManager(mgr);			
		}
	}
	/**
	 * Update the content tree.
	 * @param hcn
	 */
	protected void updateContentTree(HasContentNode hcn)
	{
		// With no content tree there is nothing to update. The node's own shouldExpandContentTree
		// decides whether the new content is shown expanded.
		if(_contentTree == null)
			return;
		
		List content = hcn.getContentNodes();
		_contentTree.setContentNodes(content, hcn.shouldExpandContentTree());
	}
	
	



	@Override
	protected TreeModel createModel(TreeNode root)
	{
		// Because asksAllowsChildren is false, any node without children is drawn as a leaf,
		// whatever getAllowsChildren returns.
		return new AnalysisTreeModel( root, false);
	}
	
	@Override
	protected TreeCellRenderer createCellRenderer()
	{
		return new AnalysisTreeCellRenderer(this);
	}
	
	@Override
	protected TreeNode createRootNode()
	{
		return new DefaultMutableTreeNode("");
	}
	
	
	/* (non-Javadoc)
	 * @see com.ixnebex.ui.AbstractBrowserTree#createTransferHandler()
	 */
	protected TransferHandler createTransferHandler(AbstractBrowserTree tree)
	{
		return new AnalysisItemTransferHandler((AnalysisTree)tree);
	}

	public void mapWindowActivated(MapWindow map)
	{

	}

	@Override
	public void nodeChanged(MutableTreeNode node)
	{
		System.out.println("nodeChanged TODO implement me");
	}

	@Override
	public void nodeStructureChanged(MutableTreeNode node)
	{
		System.out.println("nodeStructureChanged TODO implement me");
		
	}

	@Override
	public void setSelectedNode(TreeNode node)
	{
		TreeNode[] path = ((AnalysisTreeModel)getModel()).getPathToRoot(node);
		if(path != null)
			setSelectionPath(new TreePath(path));
		// After the selection path is set, singleClickAction runs with a null event, so that
		// method must work without a mouse event.
		singleClickAction(null);
	}
}

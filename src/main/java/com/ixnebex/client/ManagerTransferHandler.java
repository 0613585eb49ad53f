package com.ixnebex.client;

import com.ixnebex.model.Manager;
import com.ixnebex.model.ManagerProxy;
import com.ixnebex.ui.EditorNode;

import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Starts drags out of a browser tree (the project tree or the content tree). The manager of the
 * selected node is offered as a ManagerInfo; map windows, the desktop and the project tree's
 * container nodes are the drop targets. A selection without a manager starts no drag.
 */
public class ManagerTransferHandler extends TransferHandler
{
	private JTree _tree;

	public ManagerTransferHandler(JTree tree)
	{
		_tree = tree;
	}

	/**
	 * Move serves the project tree's containers and link serves map windows and the desktop.
	 */
	@Override
	public int getSourceActions(JComponent c)
	{
		return COPY_OR_MOVE | LINK;
	}

	@Override
	protected Transferable createTransferable(JComponent c)
	{
		TreePath path = _tree.getSelectionPath();
		if (path == null)
		{
			return null;
		}
		Manager mgr = getManager(path.getLastPathComponent());
		if (mgr == null)
		{
			return null;
		}
		return new ManagerInfo(mgr);
	}

	/**
	 * Returns the manager a node stands for, loading it through its proxy when needed, or null.
	 */
	protected Manager getManager(Object node)
	{
		if (node instanceof EditorNode)
		{
			return ((EditorNode)node).getManager();
		}
		if (node instanceof DefaultMutableTreeNode)
		{
			Object obj = ((DefaultMutableTreeNode)node).getUserObject();
			if (obj instanceof ManagerProxy)
			{
				return ((ManagerProxy)obj).loadManager();
			}
			if (obj instanceof Manager)
			{
				return (Manager)obj;
			}
		}
		return null;
	}
}

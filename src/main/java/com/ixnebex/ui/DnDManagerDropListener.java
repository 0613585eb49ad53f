/*
 * Handles drags of a ManagerInfo within the browser and drops the manager into a container node of
 * the project tree. dragEnter and drop both refuse everything when no project is open. Both use
 * shouldAcceptDrag to require a non-null manager in the transferred data. On drop, the node under
 * the pointer must be a ManagerContainer that accepts the manager's proxy; the manager's existing
 * tree node is then detached from its parent and the proxy is added to the container. Every path
 * of drop ends in dropComplete, which is passed true only when the container took the manager.
 */
package com.ixnebex.ui;

import com.ixnebex.client.Browser;
import com.ixnebex.client.ManagerInfo;
import com.ixnebex.model.Manager;
import com.ixnebex.model.ManagerContainer;
import com.ixnebex.model.ManagerProxy;
import com.ixnebex.model.Project;

import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.IOException;

import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * This class acts as a DropTargetListener
 * for Dragging and dropping managers within
 * the BrowserFrame.
 */
public class DnDManagerDropListener implements DropTargetListener
{
	/**
	 * Map file extensions.
	 */
	public static String[] _mapExtensions = new String[]
	{
		".asc",
		".dem",
		".dlg",
		".dxf",
		".flt",
		".img",
		".net",
		".shp",
		".smrmp",
	};

	private AbstractBrowserTree _tree;
	
	public DnDManagerDropListener(AbstractBrowserTree tree)
	{
		_tree = tree;
	}
		
	
	/**
	 * Called when this drop target is entered..
	 */
	public void dragEnter(DropTargetDragEvent dtde)
	{
		// With no open project there is nothing to drop into, so the drag is refused before the
		// data is examined.
		if (Project.getCurrentProject().isNoProject())
		{
			dtde.rejectDrag();
			return;
		}
		if (dtde.isDataFlavorSupported(ManagerInfo.INFO_FLAVOR))
		{
			Transferable t = dtde.getTransferable();
			if (this.shouldAcceptDrag(t))
			{
				dtde.acceptDrag(DnDConstants.ACTION_MOVE);
				return;
			}
		}
		dtde.rejectDrag();
	}
	
	/**
	 * Returns if we should accept this drag operation.
	 */
	protected boolean shouldAcceptDrag(Transferable t)
	{
		Object flav;
		try
		{
			// Either exception means the data cannot be read, and the drag is refused.
			flav = t.getTransferData(ManagerInfo.INFO_FLAVOR);
		}
		catch (UnsupportedFlavorException e)
		{
			return false;
		}
		catch (IOException e)
		{
			return false;
		}
		
		if (flav instanceof ManagerInfo)
		{
			ManagerInfo mi = (ManagerInfo)flav;
			Manager mgr = mi.getManager();
			return (mgr != null);
		}
		return false;
	}
	
	/**
	 * Called when this drop target is exited..
	 */
	public void dragExit(DropTargetEvent dte)
	{
	}
	/**
	 * Called when the cursor hotspot moves over a component.
	 */
	public void dragOver(DropTargetDragEvent dtde)
	{
	}
	/**
	 * Called when this drop target is dropped on.
	 */
	public void drop(DropTargetDropEvent dtde)
	{
		if (Project.getCurrentProject().isNoProject())
		{
			dtde.dropComplete(false);
			return;
		}
		
		if (dtde.isDataFlavorSupported(ManagerInfo.INFO_FLAVOR))
		{
			Transferable t = dtde.getTransferable();
			int dropAction = dtde.getDropAction();
			// Accepting first lets the transfer data be read below; any later refusal is reported
			// through dropComplete(false).
			dtde.acceptDrop(dropAction);

			if (!this.shouldAcceptDrag(t))
			{
				dtde.dropComplete(false);
				return;
			}
			
			boolean makeCopy = (dropAction == DnDConstants.ACTION_MOVE);
			
			// Get the dragged manager info
			Object obj;
			try
			{
				obj = t.getTransferData(ManagerInfo.INFO_FLAVOR);
			}
			catch (UnsupportedFlavorException e)
			{
				dtde.dropComplete(false);
				return;
			}
			catch (IOException e)
			{
				dtde.dropComplete(false);
				return;
			}
			Project proj = Project.getCurrentProject();
			ManagerInfo mi = (ManagerInfo)obj;
			Manager mgr = mi.getManager();
			
			Point loc = dtde.getLocation();
			ProjectTree ptree = Browser.getBrowserFrame().getProjectTree();

			// The project tree turns the drop coordinates into the path of the node under the
			// pointer.
			final TreePath path = ptree.getPathForLocation(loc.x, loc.y);
			
			//if user released mouse outside of the tree then don't copy anything.
			if (path==null)
			{
				dtde.dropComplete(false);
				return;
			}

			// The manager is bound to the current project before its tree node and proxy are
			// looked up.
			mgr.setProject(proj);
			final MutableTreeNode existingNode = ptree.getNodeForManager(mgr);

			// Are we dropping on a container node?
			Object comp = path.getLastPathComponent();
			// Only container nodes take a drop; any other node falls through to
			// dropComplete(false).
			if (comp instanceof ManagerContainer)
			{
				ManagerContainer mc = (ManagerContainer)comp;
				ManagerProxy proxy = proj.getManagerProxy(mgr);
				// A container that refuses the proxy leaves the tree unchanged, and the drop
				// fails.
				if (mc.canHoldManager(proxy))
				{
					// remove the node from its old parent before adding it to the container
					MutableTreeNode parent = (MutableTreeNode)existingNode.getParent();
					if (parent != null)
					{
						parent.remove(existingNode);
						// The tree is told about the removal, so the old node leaves its view
						// before the container adds the proxy.
						ptree.nodesWereRemoved(parent,new TreeNode[] {existingNode});
					}
					mc.addManager(proxy);
					dtde.dropComplete(true);
					return;
				}
			}
		}
		dtde.dropComplete(false);
	}
	/**
	 * Called if the user has modified
	 * the current drop gesture.
	 */
	public void dropActionChanged(DropTargetDragEvent dtde)
	{
	}

}

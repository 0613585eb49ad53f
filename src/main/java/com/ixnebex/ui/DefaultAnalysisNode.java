/*
 * Tree node for an analysis entry. It loads its manager lazily through a ManagerProxy and can
 * mirror its check-box state into an AnalysisItem. setManagerProxy stores the proxy and makes it
 * the node's user object. getManager loads through that proxy, and posts a message and shows a
 * wait cursor when loading is needed. Once an AnalysisItem is set, selection reads and writes go
 * to it, so the item rather than the node holds the checked state.
 */
package com.ixnebex.ui;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.model.AnalysisItem;
import com.ixnebex.model.Manager;
import com.ixnebex.model.ManagerProxy;
import com.ixnebex.swing.tree.CheckNode;

import java.util.List;

/**
 * This is the default implementation of a plan node.
 */
public class DefaultAnalysisNode extends CheckNode implements AnalysisNode,HasContentNode
{
	/**
	 * Set only through setManagerProxy; getManager depends on it being set first.
	 */
	private ManagerProxy _proxy;
	private AnalysisItem _analysisItem;
	
	/**
	 * Constructs an empty DefaultAnalysisNode with no parent and 
	 * no children.
	 */
	public DefaultAnalysisNode()
	{
		super();
	}

	/**
	 * Constructs a DefaultAnalysisNode with no parent and 
	 * no children, and initializes it with the specified user object.
	 *
	 * @param userObject - an Object provided by the user that
	 *                     constitutes the node's data
	 */
	public DefaultAnalysisNode(Object userObject)
	{
		super(userObject);
	}

	/**
	 * Constructs a DefaultAnalysisNode with no parent, and 
	 * initializes it with the specified user object,
	 * allow children flag and selection state.
	 *
	 * @param userObject     - an Object provided by the user that
	 *                         constitutes the node's data
	 * @param allowsChildren if true, the node is allowed to have 
	 *                       child nodes -- otherwise, it is always 
	 *                       a leaf node
	 * @param isSelected     the initial selection state
	 */
	public DefaultAnalysisNode(Object userObject, boolean allowsChildren, boolean isSelected)
	{
		super(userObject,allowsChildren,isSelected);
	}

	/**
	 *  Returns null.
	 */
	public List getContentNodes()
	{
		return null;
	}
	
	/**
	 * Return boolean which tells browser to expand content tree when plan is opened.
	 *
	 * @return true
	 */
	public boolean shouldExpandContentTree()
	{
		return true;
	}
	
	/**
	 * Sets the ManagerProxy for this node.
	 * @param obj the ManagerProxy for this node.
	 */
	public void setManagerProxy(ManagerProxy obj)
	{
		if (obj != null) 
		{
			_proxy = obj;
			// The proxy also becomes the user object, so the tree stores it as the node's data.
			super.setUserObject(obj);
		}
		else 
		{
		    // A null proxy is ignored, and the previous proxy and user object stay in place.
		    System.out.println("setManagerProxy:WARNING ManagerProxy is null");
		}
	}

	/**
	 * Returns the manager for this node, loading it if needed.
	 *
	 * @return the manager associated with this node.
	 */
	public Manager getManager()
	{
		try
		{
			// A null manager means the proxy has not loaded it yet, so loadManager will do real
			// work. Only in that case is the user told and the wait cursor shown.
			if (_proxy.getManager() == null)
			{
				Object[] args = new Object[2];
				// The first message argument is left empty, and the second carries the proxy name
				// for the message pattern.
				args[0] = "";
				args[1] = _proxy.getName();
				Browser.getBrowserFrame().addMessage(BrowserI18n.getI18n(
					"LoadingManager.Msg").format(args));
				Browser.getBrowserFrame().setWaitCursor();
			}
			return _proxy.loadManager();
		}
		finally
		{
			// Runs even when loadManager throws, and also when no wait cursor was set, so the
			// cursor always returns to the default.
			Browser.getBrowserFrame().setDefaultCursor();
		}
	}

	/**
	 * returns the ManagerProxy for this node
	 */
	public ManagerProxy getManagerProxy()
	{
		return _proxy;
	}
    
	public void setAnalysisItem(AnalysisItem item)
	{
		_analysisItem = item;
	}
	
	public AnalysisItem getAnalysisItem()
	{
		return _analysisItem;
	}
	
	/**
	* This tells this CheckNode if it is selected
	* or not. It sets the super class and, if it has
	* an AnalysisItem, forwards the isSelected state
	* to it as well.
	*/
	public void setSelected(boolean isSelected)
	{
		super.setSelected(isSelected);
		// Forwarding keeps the item in step. isSelected reads the item back, so the superclass
		// state only matters when no item is set.
		if (_analysisItem != null)
			_analysisItem.setSelected(isSelected);
	}
	
	/**
	* Returns true or false if this node
	* is selected or not.
	* @return true if this node is selected
	*/
	public boolean isSelected()
	{
		if (_analysisItem != null)
			return _analysisItem.isSelected();
		else
			return super.isSelected();
	}
}

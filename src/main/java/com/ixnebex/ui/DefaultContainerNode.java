/*
 * Sortable folder node for the browser tree. It holds managers of one named type, given at
 * construction, and setCanSort turns its sorting on or off.
 */
package com.ixnebex.ui;

/**
 * This class creates the default container node.
 */
public class DefaultContainerNode extends AbstractSortableContainerNode
{
	private String  _mgrType;
	/**
	 * Defaults to false, so a new container is not sortable until setCanSort(true) is called.
	 */
	private boolean _canSort;
	
	/**
	 * Constructs a node that can contain Managers.
	 *
	 * @param name    The name of the folder node.
	 * @param mgrType The manger type that this folder
	 *                node can contain.
	 */
	public DefaultContainerNode(String name, String mgrType)
	{
		super(name);
		_mgrType = mgrType;
	}

	/**
	 * Returns the type of manager that can be stored
	 * in this container.
	 */
	public String getManagerType()
	{
		return _mgrType;
	}
	
	/**
	 * Specifies if this node can be sorted or not.
	 */
	public void setCanSort(boolean canSort)
	{
		_canSort = canSort;
	}
	protected boolean canSort()
	{
		return _canSort;
	}
}

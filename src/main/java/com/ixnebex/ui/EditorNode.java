package com.ixnebex.ui;

import com.ixnebex.editors.DataEditor;
import com.ixnebex.model.Manager;
import com.ixnebex.model.ManagerProxy;

/**  Nodes on the ProjectTree which implement this interface have windows that
     can be displayed by the tree. */
public interface EditorNode
{
	/** Sets a working copy of the tree managers data. */
	public void setManagerProxy(ManagerProxy mproxy);

	/** Gets the underlying manager for this node. */
	public Manager getManager();
	
	/** Gets an editor to edit the tree nodes manager. */
	public DataEditor getEditor();
	
	/** Returns true if nodes have editors. */
	public boolean hasEditor();
	
}

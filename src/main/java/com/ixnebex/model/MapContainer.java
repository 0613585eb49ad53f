package com.ixnebex.model;

import javax.swing.tree.MutableTreeNode;

/**
 * Interface for add a node to a container, eg tree or list.
 */
public interface MapContainer {
	public int getChildCount();
	public void add(MutableTreeNode node);
	public Object getChildAt(int index);
}

package com.ixnebex.ui;

/**
 * When a node implements this interface, its sub nodes can be sorted
 */
public interface SortableTreeNode
{

}

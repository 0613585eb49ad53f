package com.ixnebex.ui;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.MutableTreeNode;

/**
 * Tree nodes that carry a content object and react to being selected.
 */
public interface ContentTreeNode extends MutableTreeNode {

  /**
   * Gets the content object of this node
   * @return the data object which is the content of this node
   */
  public Object getContent();
  /**
   * Called when this node becomes selected in the tree.
   * @param e
   */
  public void nodeSelected(final TreeSelectionEvent e);

}

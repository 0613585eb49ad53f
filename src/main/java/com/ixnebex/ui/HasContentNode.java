package com.ixnebex.ui;

import java.util.List;

/** 
 * Interface for nodes that have content nodes.
 * Content nodes are optionally displayed in a node's branch 
 * under a different branch attached to the node.
 */
public interface HasContentNode
{
    /** Return true if this nodes content branch
     * should be expanded when created.
     */
    boolean shouldExpandContentTree();
    
    /** Return a List of ContentNodes that need to be
     * attached to this node's content branch.
     */
    List getContentNodes();
}

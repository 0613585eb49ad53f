package com.ixnebex.ui;

import javax.swing.Icon;

/**
 * Interface for nodes that have a custom Icon.
 */
public interface IconNode {
    /**
     * Icon drawn for this node in the tree.
     */
    public Icon getIcon();
}

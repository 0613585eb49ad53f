/*
 * Lets a tree node report and change whether it keeps default order.
 */
package com.ixnebex.ui;

public interface ReorderableTreeNode {
   boolean isDefaultOrder();
   void setDefaultOrder(boolean defaultOrder);
}

/*
 * A mutable tree node with a check box state that spreads down to its children when set and is
 * computed from them when read. setSelected stores the flag, tells the owning tree's
 * DefaultTreeModel that the node changed, then recurses into each CheckBoxNode child. isSelected
 * on a node with children ignores its own flag and reports true only when every CheckBoxNode child
 * is selected.
 */
package com.ixnebex.swing.tree;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

import rma.swing.tree.CheckBoxNode;

public class DefaultCheckBoxNode extends DefaultMutableTreeNode implements CheckBoxNode {
    protected boolean _selected;
    private JTree _tree;
    /**
     * Nothing here assigns this, so getSelectionMode reports 0.
     */
    private int _selectionMode = 0;
    /**
     * Starts false, so a node reports disabled until setEnabled(true) is called.
     */
    private boolean _enabled;

    public DefaultCheckBoxNode( JTree tree ) {
        _tree = tree;
    }

    public DefaultCheckBoxNode( Object userObj, JTree tree  ) {
        super( userObj );
        _tree = tree;
    }

    public int getSelectionMode() {
        return _selectionMode;
    }

    /*
        A leaf, or a node without children, uses its own flag;
        otherwise it is selected only if all its check box children are selected.
    */
    public boolean isSelected() {
        if (isLeaf()) return _selected;

        boolean selected = true;
        int cnt = getChildCount();
        if (cnt == 0)
            return _selected;

        // Children that are not CheckBoxNode are skipped; for example, two selected check box
        // children plus one plain node give true.
        for (int i = 0; i < cnt; i++) {
            TreeNode child = getChildAt(i);
            if ((child instanceof CheckBoxNode) &&
                    !(((CheckBoxNode)child).isSelected())) {
                selected = false;
                break;
            }
        }
        return selected;
    }

    public void setSelected(boolean selected) {
        _selected = selected;
        // With no tree, or a model that is not a DefaultTreeModel, no change notice is sent, but
        // the children below are still updated.
        if (_tree != null) {
            TreeModel model = _tree.getModel();
            if (model instanceof DefaultTreeModel ) {
                DefaultTreeModel dtm = (DefaultTreeModel)model;
                dtm.nodeChanged( this );
            }
        }

        // Each child's own setSelected sends its own nodeChanged and recurses further, so the
        // whole subtree ends up with the same flag.
        int cnt = getChildCount();
        for (int i = 0; i < cnt; i++) {
            TreeNode child = getChildAt(i);
            if (child instanceof CheckBoxNode)
                ((CheckBoxNode)child).setSelected(selected);
        }
    }

    public void setEnabled( boolean enabled ) {
        _enabled = enabled;
    }

    public boolean isEnabled() {
        return _enabled;
    }

    public JTree getTree() {
        return _tree;
    }

}

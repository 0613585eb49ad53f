/*
 * Stand-in for the absent rma.swing.tree.NodeSelectionListener: a mouse listener for a tree of
 * CheckBoxNodes; a click on a node's row toggles its check box and repaints the row.
 */
package rma.swing.tree;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class NodeSelectionListener extends MouseAdapter
{
	private final JTree _tree;

	public NodeSelectionListener(JTree tree)
	{
		_tree = tree;
	}

	@Override
	public void mouseClicked(MouseEvent e)
	{
		if (_tree == null || !_tree.isEnabled() || !SwingUtilities.isLeftMouseButton(e) || e.getClickCount() != 1)
		{
			return;
		}
		int row = _tree.getRowForLocation(e.getX(), e.getY());
		if (row < 0)
		{
			return;
		}
		TreePath path = _tree.getPathForRow(row);
		if (path == null)
		{
			return;
		}
		Object node = path.getLastPathComponent();
		if (!(node instanceof CheckBoxNode))
		{
			return;
		}
		CheckBoxNode cb = (CheckBoxNode) node;
		cb.setSelected(!cb.isSelected());
		TreeModel model = _tree.getModel();
		if (model instanceof DefaultTreeModel && node instanceof TreeNode)
		{
			((DefaultTreeModel) model).nodeChanged((TreeNode) node);
		}
		// parents show the state of their children, so repaint the whole tree
		_tree.repaint();
	}
}

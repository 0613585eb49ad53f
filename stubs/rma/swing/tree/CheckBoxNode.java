/*
 * Stand-in for the absent rma.swing.tree.CheckBoxNode: a tree node with a check box state.
 */
package rma.swing.tree;

public interface CheckBoxNode
{
	boolean isSelected();

	void setSelected(boolean selected);
}

/*
 * Stand-in for the absent rma.swing.tree.CheckBoxTreeRenderer: draws a tree row as a check box
 * (component 0, ticked from the CheckBoxNode's state) followed by a label with the node's text
 * (component 1); rows that are not CheckBoxNodes show the check box hidden.
 */
package rma.swing.tree;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.TreeCellRenderer;

public class CheckBoxTreeRenderer extends JPanel implements TreeCellRenderer
{
	private final JCheckBox _check = new JCheckBox();
	private final JLabel _label = new JLabel();

	public CheckBoxTreeRenderer()
	{
		super(new FlowLayout(FlowLayout.LEFT, 2, 0));
		setOpaque(false);
		_check.setOpaque(false);
		_label.setOpaque(true);
		add(_check);
		add(_label);
	}

	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean isSelected, boolean expanded,
		boolean leaf, int row, boolean hasFocus)
	{
		String text = tree == null ? String.valueOf(value)
			: tree.convertValueToText(value, isSelected, expanded, leaf, row, hasFocus);
		_label.setText(text);
		_label.setFont(tree != null ? tree.getFont() : null);
		Color fg = UIManager.getColor(isSelected ? "Tree.selectionForeground" : "Tree.textForeground");
		Color bg = UIManager.getColor(isSelected ? "Tree.selectionBackground" : "Tree.textBackground");
		_label.setForeground(fg != null ? fg : (tree != null ? tree.getForeground() : Color.black));
		_label.setBackground(bg != null ? bg : (tree != null ? tree.getBackground() : Color.white));
		if (value instanceof CheckBoxNode)
		{
			_check.setVisible(true);
			_check.setSelected(((CheckBoxNode) value).isSelected());
		}
		else
		{
			_check.setVisible(false);
		}
		boolean enabled = tree == null || tree.isEnabled();
		_check.setEnabled(enabled);
		_label.setEnabled(enabled);
		return this;
	}
}

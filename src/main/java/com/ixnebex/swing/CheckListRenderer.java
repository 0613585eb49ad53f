/*
 * One renderer instance paints every cell of a CheckBoxList, so each call resets the check box,
 * label text, font, colours, icon and enabled state from the given CheckableItem before returning
 * itself.
 */
package com.ixnebex.swing;

import com.ixnebex.swing.tree.CheckRenderer;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;

class CheckListRenderer extends CheckRenderer implements
        ListCellRenderer {

    public CheckListRenderer() {
        super();
        _check.setBackground(UIManager.getColor("List.textBackground"));
        _label.setForeground(UIManager.getColor("List.textForeground"));
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value,
            int index, boolean isSelected, boolean hasFocus) {
        setEnabled(list.isEnabled());
        CheckableItem item = (CheckableItem) value;
        _check.setSelected(item.isSelected());

        _label.setFont(list.getFont());
        // The text comes from CheckableItem.toString, which is the item's name or else its wrapped
        // object's string.
        _label.setText(value.toString());
        _label.setSelected(isSelected);
        _label.setFocus(hasFocus);

        if (isSelected) {
            _label.setForeground(UIManager.getColor("List.selectionForeground"));
        } else {
            _label.setForeground(UIManager.getColor("List.textForeground"));
        }

        // This replaces the value set from list.isEnabled() above, so the item's own enabled flag
        // decides how the cell is drawn.
        setEnabled(item.isEnabled());
        Icon icon = ((CheckableItem) value).getIcon();
        _label.setIcon(icon);
        return this;

    }   // end getListCellRendererComponent
}

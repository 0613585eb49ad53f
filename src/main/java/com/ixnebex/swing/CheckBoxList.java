/*
 * Shows a list of CheckableItem entries, each drawn by CheckListRenderer as a check box beside a
 * label, and toggles an item when a click lands within the check box icon's width of its cell. A
 * click either changes the item directly or, when a CommandManager was given, goes to a new
 * CheckBoxListToggleCommand built from it. The other methods read or replace the checked state
 * across the whole model, and wrap plain objects as CheckableItem entries. Every model element has
 * to be a CheckableItem, or the casts throw ClassCastException.
 */
package com.ixnebex.swing;

import com.ixnebex.commands.CheckBoxListToggleCommand;
import com.ixnebex.commands.CommandManager;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

import rma.swing.RmaJList;
import rma.swing.list.RmaListModel;

public class CheckBoxList extends RmaJList {
    /**
     * Width of the look and feel's check box icon, read once at construction; it sets how far into
     * a cell a click counts as hitting the box.
     */
    private int _iconWidth;
    /**
     * May be null, in which case clicks toggle items directly instead of through a command.
     */
    private CommandManager _cmdManager;

    public CheckBoxList() {
        this(null);
    }

    public CheckBoxList(CommandManager cmdManager) {
        super(new RmaListModel(true));
        _cmdManager = cmdManager;
        setCellRenderer(new CheckListRenderer());
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        setBorder(new EmptyBorder(0, 4, 0, 0));

        // check box icon width
        Icon icon = UIManager.getIcon("CheckBox.icon");
        _iconWidth = icon.getIconWidth();

        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                int index = locationToIndex(e.getPoint());
                // A click outside every cell gives an index of -1; isOverCheckBox returns false
                // for it, so the cast below only sees a real row.
                if (!isOverCheckBox(e.getPoint())) {
                    return;
                }

                CheckableItem item = (CheckableItem) getModel().getElementAt(index);
                if (!item.isEnabled()) {
                    return;
                }
                // Without a manager, the item is flipped here, the list is flagged as modified and
                // only that cell's bounds are repainted; with one, the listener leaves the change
                // to the new CheckBoxListToggleCommand.
                if (_cmdManager == null) {
                    item.setSelected(!item.isSelected());
                    setModified(true);
                    Rectangle rect = getCellBounds(index, index);
                    repaint(rect);
                } else {
                    new CheckBoxListToggleCommand(_cmdManager, CheckBoxList.this, item, index);
                }
            }
        });
    }   // end ctr

    protected boolean isOverCheckBox(Point p) {
        if (p == null) {
            return false;
        }
        int row = locationToIndex(p);
        if (row >= 0) {
            Rectangle r = getCellBounds(row, row);
            // The x test uses strict bounds: for a cell at x 0 and a 13 pixel icon, x from 1 to 12
            // counts, but x 0 and x 13 do not.
            return (p.x > r.x && p.x < r.x + _iconWidth && p.y >= r.y && p.y < r.y + r.height);
        }
        return false;
    }

    /**
     * Get the List of selected objects from the CheckableItems
     * that are checked.
     */
    public List getCheckedItems() {
        ListModel model = getModel();
        int size = model.getSize();
        // Holds the wrapped objects, not the CheckableItem wrappers, in model order.
        List checkedItems = new ArrayList(size);
        for (int i = 0; i < size; i++) {
            CheckableItem item = (CheckableItem) model.getElementAt(i);
            if (item.isSelected()) {
                checkedItems.add(item.getObject());
            }
        }
        return checkedItems;
    }  // getCheckedItems

    public void setCheckedIndices(int[] indices) {
        // Clearing first makes the call replace the checked set, so null leaves every item
        // unchecked.
        clearCheckedItems();
        if (indices == null) {
            return;
        }
        int size = getModel().getSize();
        for (int i = 0; i < indices.length; i++) {
            // Out-of-range indices are skipped: with 3 items, {0, 5, -1, 2} checks items 0 and 2
            // only.
            if (indices[i] < 0 || indices[i] >= size) {
                continue;
            }
            CheckableItem item = (CheckableItem) getModel().getElementAt(indices[i]);
            item.setSelected(true);
        }
        repaint();
    }

    /* Set Items in CheckBox list
     * 
     */
    public void setCheckedItems(List items) {
        clearCheckedItems();
        if (items == null) {
            return;
        }
        ListModel model = getModel();
        // An item is checked once any entry equals its wrapped object; entries that match no item
        // are ignored.
        for (int l = 0; l < model.getSize(); l++) {
            CheckableItem item = (CheckableItem) model.getElementAt(l);
            for (int i = 0; i < items.size(); i++) {
                if (item.getObject().equals(items.get(i))) {
                    item.setSelected(true);
                    break;
                }
            }
        }
        repaint();
    }   // end setCheckedItems

    private void clearCheckedItems() {
        ListModel model = getModel();
        int size = model.getSize();
        for (int i = 0; i < size; i++) {
            CheckableItem item = (CheckableItem) model.getElementAt(i);
            item.setSelected(false);
        }
        repaint();
    }

    /**
     * Get the List of selected objects from the CheckableItems
     * that are un-checked.
     */
    public List getUnCheckedItems() {
        ListModel model = getModel();
        int size = model.getSize();
        List uncheckedItems = new ArrayList(size);
        for (int i = 0; i < size; i++) {
            CheckableItem item = (CheckableItem) model.getElementAt(i);
            if (!item.isSelected()) {
                uncheckedItems.add(item.getObject());
            }
        }
        return uncheckedItems;

    }   // end getUnCheckedItems

    /**
     * Create a List of CheckableItem's from the
     * items in param: list.  Wrap each item in
     * the list with a CheckableItem Object.
     */
    public static List toCheckBoxList(List l) {
        // Null gives an empty list. Entries that are already CheckableItem are kept as they are
        // and others are wrapped, so [a, itemB] becomes [CheckableItem(a), itemB] and itemB keeps
        // its checked state.
        if (l == null) {
            return new ArrayList(0);
        }
        List<Object> list = new ArrayList(l.size());
        int size = l.size();
        for (int i = 0; i < size; i++) {
            Object obj = l.get(i);
            if (obj instanceof CheckableItem) {
                list.add(obj);
            } else {
                list.add(new CheckableItem(obj));
            }
        }
        return list;
    }
}

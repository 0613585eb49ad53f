package com.ixnebex.commands;

import com.ixnebex.swing.CheckBoxList;
import com.ixnebex.swing.CheckableItem;

import java.awt.Rectangle;

/**
 * This class updates the CheckBoxList. If a command manager is passed as
 * an argument, then the command will be added to that command manager.
 * Otherwise the shared command manager is used.
 */
public class CheckBoxListToggleCommand extends AbstractCommand {
    
    /**
     * Defaults to the shared manager; a manager passed to the constructor replaces it.
     */
    private CommandManager _cmdManager = cmdManager;
    private CheckBoxList _list;
    private CheckableItem _item; // the object to toggle the selection
    private int _index;  // the index of the item to toggle
    
    /**
     * Create the command
     */
    public CheckBoxListToggleCommand(CommandManager cmdMgr, CheckBoxList list,
    CheckableItem item, int index) {
        _list = list;
        _item = item;
        _index = index;
        if (cmdMgr != null)
            _cmdManager = cmdMgr;
        // The toggle runs during construction, so creating the object applies it.
        if (_cmdManager != null)
            _cmdManager.invokeCommand(this);
        else
            cmdManager.invokeCommand(this);
    }
    
    
    /**
     * This method will toggle the selection
     */
    public boolean doCommand() {
        // Undo performs the same flip, since a toggle is its own inverse; the modified flag is
        // left set after undo.
        _item.setSelected(!_item.isSelected());
        _list.setModified(true);
        // Only the cell at index is repainted, so index must match the item's row.
        Rectangle rect = _list.getCellBounds(_index, _index);
        _list.repaint(rect);
        return true;
    }
    
    /**
     * This method is the opposite of the doCommand.
    */
    public boolean undoCommand() {
        _item.setSelected(!_item.isSelected());
        Rectangle rect = _list.getCellBounds(_index, _index);
        _list.repaint(rect);
        return true;
    }
    
    /**
     * Returns a message to show to the user
     */
    public String getCommandMessage() {
        return null;
    }
    
}

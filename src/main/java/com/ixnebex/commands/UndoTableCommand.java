/*
 * Changes one table cell as an undoable command. The constructor stores the model, both values and
 * the cell position, then registers itself with the given manager. doCommand writes the new value
 * and undoCommand writes the original value into that same row and column.
 */
package com.ixnebex.commands;

import javax.swing.table.TableModel;

public class UndoTableCommand
  extends AbstractCommand
{
    private CommandManager _cmdMgr;
    private Object _origValue;
    private Object _newValue;
    private int _row;
    private int _col;
    private TableModel _model;

    public UndoTableCommand(CommandManager cmdMgr,
                            TableModel model,
                            Object origValue,
                            Object newValue,
                            int row,
                            int col)
    {
      _cmdMgr = cmdMgr;
      _model = model;
      _origValue = origValue;
      _newValue = newValue;
      _row = row;
      _col = col;
      _cmdMgr.invokeCommand(this);
    }

    public boolean doCommand()
    {
      _model.setValueAt(_newValue, _row, _col);

      return(true);
    }

    public boolean undoCommand()
    {
      _model.setValueAt(_origValue, _row, _col);
      return(true);
    }

    public String getCommandMessage()
    {
      return(null);
    }
}

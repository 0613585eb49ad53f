/*
 * A command whose do and undo both return false and change nothing. Its constructor does not
 * register it with any command manager.
 */
package com.ixnebex.commands;

import javax.swing.undo.UndoableEdit;

public class UndoTextCommand
  extends AbstractCommand
{
    public UndoTextCommand(CommandManager cmdManager,
                           UndoableEdit edit)
    {
    }

    public boolean doCommand()
    {
      return(false);
    }

    public boolean undoCommand()
    {
      return(false);
    }

    public String getCommandMessage()
    {
      return(null);
    }
}

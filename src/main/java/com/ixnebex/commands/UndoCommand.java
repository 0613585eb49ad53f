/*
 * A command marked with Undo that registers itself with the shared or the given command manager
 * when constructed. Its doCommand and undoCommand throw instead of changing anything.
 */
package com.ixnebex.commands;

public class UndoCommand
  extends AbstractCommand
  implements Undo
{
    public UndoCommand()
    {
      cmdManager.invokeCommand(this);
    }

    public UndoCommand(CommandManager cmdMgr)
    {
      cmdMgr.invokeCommand(this);
    }

    public boolean doCommand()
    {
      throw new javax.help.UnsupportedOperationException();
    }

    public boolean undoCommand()
    {
      throw new javax.help.UnsupportedOperationException();
    }

    public String getCommandMessage()
    {
      return(null);
    }
}

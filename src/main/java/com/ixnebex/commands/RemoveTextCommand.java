/*
 * Removes a range of text from a Swing Document as an undoable command. The constructor registers
 * the command through invokeCommand. doCommand saves the text before deleting it, and undoCommand
 * inserts that saved text back at the same offset.
 */
package com.ixnebex.commands;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

public class RemoveTextCommand
  extends AbstractCommand
{
    private CommandManager _cmdManager;
    private Document _document;
    private int _offs;
    private int _len;
    private String _removedString;

    public RemoveTextCommand(CommandManager commandManager, Document document,int offs, int len)
    {
      _cmdManager = commandManager;
      _document = document;
      _offs = offs;
      _len = len;
      _cmdManager.invokeCommand(this);
    }
    
    @Override
    public boolean doCommand()
    {
      boolean canUndo = true;

      try
      {
        // The text is read first so that undo can restore it. If the range is invalid,
        // _removedString stays null and undo returns false.
        _removedString = _document.getText(_offs, _len);
      }
      catch(BadLocationException e1)
      {
        canUndo = false;
      }

      try
      {
        // Removal is still attempted when the read failed. A failure at either step makes
        // doCommand return false.
        _document.remove(_offs, _len);
      }
      catch(BadLocationException ble)
      {
        canUndo = false;
      }

      return(canUndo);
    }

    @Override
    public boolean undoCommand()
    {
      if(_removedString == null)
      {
        return(false);
      }

      try
      {
        _document.insertString(_offs, _removedString, null);
        return(true);
      }
      catch(BadLocationException ble)
      {
        return(false);
      }
    }

    @Override
    public String getCommandMessage()
    {
      return(null);
    }
}

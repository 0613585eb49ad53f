/*
 * Renames a NamedType and replaces its description as an undoable command, registering itself with
 * the shared cmdManager when built. doCommand records the current name and description before
 * applying the new ones, so it must run before undoCommand can restore them. Both directions mark
 * the object modified.
 */
package com.ixnebex.commands;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;

import hec.lang.NamedType;

public class RenameCmd
  extends AbstractCommand
{
    private NamedType _namedType;
    private String _newName;
    private String _newDesc;
    private String _origName;
    private String _origDesc;

    public RenameCmd(NamedType namedType,String newName,String newDesc)
    {
      _namedType = namedType;
      _newName = newName;
      _newDesc = newDesc;

      cmdManager.invokeCommand(this);
    }

    public boolean doCommand()
    {
      _origName = _namedType.getName();
      _origDesc = _namedType.getDescription();
      _namedType.setName(_newName);
      _namedType.setDescription(_newDesc);
      _namedType.setModified(true);

      return(true);
    }

    public boolean undoCommand()
    {
      // The values being undone are stored back into the new fields, so a later doCommand applies
      // them again.
      _newName = _namedType.getName();
      _newDesc = _namedType.getDescription();

      _namedType.setName(_origName);
      _namedType.setDescription(_origDesc);
      _namedType.setModified(true);

      // The message pairs the name before the undo with the restored name.
      Object[] args =
        {
          _newName, 
          _namedType.getName()
        };

    Browser.getBrowserFrame().addMessage(
      BrowserI18n.getI18n("Object.RenamedMessage").format(args));

      return(true);
    }

    public String getCommandMessage()
    {
      Object[] args =
        {
          _origName, 
          _namedType.getName()
        };

      return(BrowserI18n.getI18n("Object.RenamedMessage").format(args));
    }
}
